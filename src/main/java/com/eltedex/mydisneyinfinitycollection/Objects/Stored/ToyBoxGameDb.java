/*
 * Stores a user's record for one toy box game (finished and owned flags, notes, and wishlist and
 * hidden flags) as an ORMLite row, and copies it to and from DOM element attributes. Unlike the
 * neighbouring stored types, its XML attribute names carry no leading underscore, so ToXml and
 * FromXml must keep using these exact spellings. Wishlist and hidden are optional on reading, and
 * every other attribute is expected to be present.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Stored;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.Base.DataObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@DatabaseTable(tableName = "ToyBoxGameDb")
public class ToyBoxGameDb extends DataObject {
    @DatabaseField(columnName = "toyBoxGameId")
    public int toy_box_game_id;

    @DatabaseField(columnName = "isFinished")
    public boolean is_finished;

    @DatabaseField(columnName = "isOwned")
    public boolean is_owned;

    @DatabaseField(columnName = "notes")
    public String notes;

    @DatabaseField(columnName = "is_wishlist")
    public boolean is_wishlist;

    @DatabaseField(columnName = "is_hidden")
    public boolean is_hidden;

    /**
     * No-argument constructor, which ORMLite needs to build rows from queries.
     */
    public ToyBoxGameDb() {

    }

    public ToyBoxGameDb(int toy_box_game_id) {
        this.toy_box_game_id = toy_box_game_id;
    }

    public ToyBoxGameDb(Element elm) {
        this.FromXml(elm);
    }

    public Element ToXml(Element elm, Document doc) {
        // These attribute names are unprefixed, such as "id" rather than "_id", and FromXml reads
        // them by the same names.
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "id", Integer.toString(id)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "toyBoxGameId", Integer.toString(toy_box_game_id)));
        // A null note becomes an empty attribute and is read back as an empty string.
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "notes", (notes != null ? this.notes : "")));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "isOwned", Boolean.toString(is_owned)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "isFinished", Boolean.toString(is_finished)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "is_wishlist", Boolean.toString(is_wishlist)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "is_hidden", Boolean.toString(is_hidden)));

        return elm;
    }

    private void FromXml(Element elm) {
        // id and toyBoxGameId must be present and numeric or parseInt throws; an absent isOwned or
        // isFinished reads as false.
        id = Integer.parseInt(elm.getAttribute("id"));
        toy_box_game_id = Integer.parseInt(elm.getAttribute("toyBoxGameId"));
        notes = elm.getAttribute("notes");
        is_owned = Boolean.parseBoolean(elm.getAttribute("isOwned"));
        is_finished = Boolean.parseBoolean(elm.getAttribute("isFinished"));
        // The flags are read only when present, so an element without them keeps both at false.
        if(elm.hasAttribute("is_wishlist")) {
            is_wishlist = Boolean.parseBoolean(elm.getAttribute("is_wishlist"));
        }
        if(elm.hasAttribute("is_hidden")) {
            is_hidden = Boolean.parseBoolean(elm.getAttribute("is_hidden"));
        }
    }
}
