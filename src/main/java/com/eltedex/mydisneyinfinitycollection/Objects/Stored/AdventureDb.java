/*
 * Holds one adventure's progress (notes plus gold, silver and bronze completion flags) as an
 * ORMLite table row, and copies it to and from the attributes of a DOM element. ToXml writes every
 * field, including the inherited id, as a string attribute, and the Element constructor reads them
 * back through FromXml, so the attribute names in the two methods must match for a round trip to
 * work.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Stored;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.Base.DataObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@DatabaseTable(tableName = "AdventureDb")
public class AdventureDb extends DataObject  {
    @DatabaseField(columnName = "adventureId")
    public int adventure_id;

    @DatabaseField(columnName = "notes")
    public String notes;

    @DatabaseField(columnName = "isGoldCompleted")
    public boolean is_gold_completed;

    @DatabaseField(columnName = "isSilverCompleted")
    public boolean is_silver_completed;

    @DatabaseField(columnName = "isBronzeCompleted")
    public boolean is_bronze_completed;

    /**
     * No-argument constructor, which ORMLite needs so it can build rows from query results.
     */
    public AdventureDb() {
    }

    public AdventureDb(int adventure_id) {
        this.adventure_id = adventure_id;
    }

    public AdventureDb(Element elm) {
        this.FromXml(elm);
    }

    public Element ToXml(Element elm, Document doc) {
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_id", Integer.toString(id)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_adventureId", Integer.toString(adventure_id)));
        // A null note is written as an empty attribute, so after a round trip it comes back as an
        // empty string, not null.
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_notes", (notes != null ? this.notes : "")));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_isGoldCompleted", Boolean.toString(is_gold_completed)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_isSilverCompleted", Boolean.toString(is_silver_completed)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_isBronzeCompleted", Boolean.toString(is_bronze_completed)));

        return elm;
    }

    private void FromXml(Element elm) {
        // A missing _id or _adventureId reads as an empty string, which Integer.parseInt rejects
        // with NumberFormatException; a missing flag reads as false instead.
        id = Integer.parseInt(elm.getAttribute("_id"));
        adventure_id = Integer.parseInt(elm.getAttribute("_adventureId"));
        notes = elm.getAttribute("_notes");
        is_gold_completed = Boolean.parseBoolean(elm.getAttribute("_isGoldCompleted"));
        is_silver_completed = Boolean.parseBoolean(elm.getAttribute("_isSilverCompleted"));
        is_bronze_completed = Boolean.parseBoolean(elm.getAttribute("_isBronzeCompleted"));
    }
}
