/*
 * Records whether one capsule has been found, as an ORMLite row keyed by capsule_id, and mirrors
 * that row to and from DOM element attributes through ToXml and the Element constructor.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Stored;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.Base.DataObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@DatabaseTable(tableName = "CapsuleDb")
public class CapsuleDb extends DataObject {
    @DatabaseField(columnName = "capsuleId")
    public int capsule_id;

    @DatabaseField(columnName = "isFound")
    public boolean is_found;

    public CapsuleDb() {
    }

    public CapsuleDb(int capsule_id) {
        this.capsule_id = capsule_id;
    }

    public CapsuleDb(Element elm) {
        FromXml(elm);
    }

    public Element ToXml(Element elm, Document doc) {
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_id", Integer.toString(id)));
        // Long.toString on the int gives the same digits Integer.toString would, so FromXml can
        // read them back with Integer.parseInt.
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_capsuleId", Long.toString(capsule_id)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_isFound", Boolean.toString(is_found)));

        return elm;
    }

    private void FromXml(Element elm) {
        // Both id attributes must be present and numeric or parsing throws; a missing _isFound
        // reads as false.
        id = Integer.parseInt(elm.getAttribute("_id"));
        capsule_id = Integer.parseInt(elm.getAttribute("_capsuleId"));
        is_found = Boolean.parseBoolean(elm.getAttribute("_isFound"));
    }
}
