/*
 * Stores whether one golden mission has been completed, as an ORMLite row keyed by
 * golden_mission_id, and copies it to and from DOM element attributes through ToXml and the
 * Element constructor.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Stored;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.Base.DataObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@DatabaseTable(tableName = "GoldenMissionDb")
public class GoldenMissionDb extends DataObject {
    @DatabaseField(columnName = "goldenMissionId")
    public int golden_mission_id;

    @DatabaseField(columnName = "isCompleted")
    public boolean is_completed;

    /**
     * No-argument constructor, which ORMLite needs to build rows from queries.
     */
    public GoldenMissionDb() {

    }

    public GoldenMissionDb(int golden_mission_id) {
        this.golden_mission_id = golden_mission_id;
    }

    public GoldenMissionDb(Element elm) {
        this.FromXml(elm);
    }

    public Element ToXml(Element elm, Document doc) {
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_id", Integer.toString(id)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_goldenMissionId", Integer.toString(golden_mission_id)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_isCompleted", Boolean.toString(is_completed)));

        return elm;
    }

    private void FromXml(Element elm) {
        // Both numeric attributes must be present and well formed or parseInt throws; an absent
        // _isCompleted reads as false.
        id = Integer.parseInt(elm.getAttribute("_id"));
        golden_mission_id = Integer.parseInt(elm.getAttribute("_goldenMissionId"));
        is_completed = Boolean.parseBoolean(elm.getAttribute("_isCompleted"));
    }
}
