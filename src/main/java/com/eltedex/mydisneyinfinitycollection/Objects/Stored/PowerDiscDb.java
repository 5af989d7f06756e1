/*
 * Stores a user's record for one power disc (notes, ownership, a copy count, and wishlist and
 * hidden flags) as an ORMLite row, and copies it to and from DOM element attributes. ToXml always
 * writes every field. FromXml requires the id, disc id and count attributes, and treats wishlist
 * and hidden as optional, leaving them false when absent.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Stored;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.Base.DataObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@DatabaseTable(tableName = "PowerDiscDb")
public class PowerDiscDb extends DataObject {
    @DatabaseField(columnName = "powerDiscId")
    public int power_disc_id;

    @DatabaseField(columnName = "notes")
    public String notes;

    @DatabaseField(columnName = "isOwned")
    public boolean is_owned;

    /**
     * Held as a long, written with Long.toString and read back with Long.parseLong. It starts at 0
     * for newly built objects.
     */
    @DatabaseField(columnName = "count")
    public long count = 0;

    @DatabaseField(columnName = "is_wishlist")
    public boolean is_wishlist;

    @DatabaseField(columnName = "is_hidden")
    public boolean is_hidden;

    /**
     * Equal to the column name of power_disc_id, so code outside this class can refer to that
     * column without repeating the literal.
     */
    public static final String POWER_DISC_ID = "powerDiscId";

    /**
     * No-argument constructor, which ORMLite needs to build rows from queries.
     */
    public PowerDiscDb() {
    }

    public PowerDiscDb(int power_disc_id) {
        this.power_disc_id = power_disc_id;
    }

    public PowerDiscDb(Element elm) {
        this.FromXml(elm);
    }

    public Element ToXml(Element elm, Document doc) {
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_id", Integer.toString(id)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_powerDiscId", Integer.toString(power_disc_id)));
        // A null note is written as an empty attribute and comes back from FromXml as an empty
        // string.
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_notes", (notes != null ? this.notes : "")));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_isOwned", Boolean.toString(is_owned)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_count", Long.toString(count)));
        // Unlike the underscore-prefixed attributes above, these two use the bare column names,
        // and FromXml reads the same names.
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "is_wishlist", Boolean.toString(is_wishlist)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "is_hidden", Boolean.toString(is_hidden)));

        return elm;
    }

    private void FromXml(Element elm) {
        id = Integer.parseInt(elm.getAttribute("_id"));
        power_disc_id = Integer.parseInt(elm.getAttribute("_powerDiscId"));
        notes = elm.getAttribute("_notes");
        is_owned = Boolean.parseBoolean(elm.getAttribute("_isOwned"));
        // _count is required: if it is absent, the empty string makes Long.parseLong throw
        // NumberFormatException.
        count = Long.parseLong(elm.getAttribute("_count"));
        // The flags are read only when present, so an element without them leaves both false.
        if(elm.hasAttribute("is_wishlist")) {
            is_wishlist = Boolean.parseBoolean(elm.getAttribute("is_wishlist"));
        }
        if(elm.hasAttribute("is_hidden")) {
            is_hidden = Boolean.parseBoolean(elm.getAttribute("is_hidden"));
        }
    }
}
