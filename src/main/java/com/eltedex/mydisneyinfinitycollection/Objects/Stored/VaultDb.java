/*
 * Records whether one vault has been opened, as an ORMLite row keyed by vault_id, and copies it to
 * and from DOM element attributes through ToXml and the Element constructor.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Stored;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.Base.DataObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@DatabaseTable(tableName = "VaultDb")
public class VaultDb extends DataObject{
    @DatabaseField(columnName = "vaultId")
    public int vault_id;

    @DatabaseField(columnName = "isOpened")
    public boolean is_opened;

    public VaultDb() {
    }

    public VaultDb(int vault_id) {
        this.vault_id = vault_id;
    }

    public VaultDb(Element elm) {
        this.FromXml(elm);
    }

    public Element ToXml(Element elm, Document doc) {
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_id", Integer.toString(id)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_vaultId", Integer.toString(vault_id)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_isOpened", Boolean.toString(is_opened)));

        return elm;
    }

    private void FromXml(Element elm) {
        // Both numeric attributes must be present or Integer.parseInt throws; an absent _isOpened
        // reads as false.
        id = Integer.parseInt(elm.getAttribute("_id"));
        vault_id = Integer.parseInt(elm.getAttribute("_vaultId"));
        is_opened = Boolean.parseBoolean(elm.getAttribute("_isOpened"));
    }
}
