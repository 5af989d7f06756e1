/*
 * Keeps a user's record for one character (notes, ownership, max-level flag, level, wishlist and
 * hidden flags) as an ORMLite row, and converts it to and from DOM element attributes. ToXml
 * always writes every field, while FromXml treats level, wishlist and hidden as optional, so XML
 * written without them can still be loaded. A null note does not survive a round trip: it is
 * written as an empty attribute and read back as an empty string.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Stored;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.Base.DataObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@DatabaseTable(tableName = "CharacterDb")
public class CharacterDb extends DataObject {
    @DatabaseField(columnName = "characterId")
    public int character_id;

    @DatabaseField(columnName = "notes")
    public String notes;

    @DatabaseField(columnName = "isOwned")
    public boolean is_owned;

    @DatabaseField(columnName = "isMaxLevel")
    public boolean is_max_level;

    @DatabaseField(columnName = "level")
    public int level;

    @DatabaseField(columnName = "is_wishlist")
    public boolean is_wishlist;

    @DatabaseField(columnName = "is_hidden")
    public boolean is_hidden;

    /**
     * No-argument constructor, which ORMLite needs so it can create instances when reading rows.
     */
    public CharacterDb() {
    }

    public CharacterDb(int character_id) {
        this.character_id = character_id;
    }

    public CharacterDb(Element elm) {
        this.FromXml(elm);
    }

    public Element ToXml(Element elm, Document doc) {
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_id", Integer.toString(id)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_characterId", Integer.toString(character_id)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_notes", (notes != null ? this.notes : "")));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_isOwned", Boolean.toString(is_owned)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_isMaxLevel", Boolean.toString(is_max_level)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_level", Integer.toString(level)));
        // These two attributes use the bare column names, without the leading underscore the other
        // attributes carry; FromXml looks them up under the same names.
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "is_wishlist", Boolean.toString(is_wishlist)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "is_hidden", Boolean.toString(is_hidden)));

        return elm;
    }

    private void FromXml(Element elm) {
        // _id and _characterId are required: an absent attribute reads as an empty string, and
        // Integer.parseInt throws on it.
        id = Integer.parseInt(elm.getAttribute("_id"));
        character_id = Integer.parseInt(elm.getAttribute("_characterId"));
        notes = elm.getAttribute("_notes");
        is_owned = Boolean.parseBoolean(elm.getAttribute("_isOwned"));
        is_max_level = Boolean.parseBoolean(elm.getAttribute("_isMaxLevel"));
        // The optional attributes are read only when present, so an element without them leaves
        // level at 0 and both flags false, the Java field defaults.
        if(elm.hasAttribute("_level")) {
            level = Integer.parseInt(elm.getAttribute("_level"));
        }
        if(elm.hasAttribute("is_wishlist")) {
            is_wishlist = Boolean.parseBoolean(elm.getAttribute("is_wishlist"));
        }
        if(elm.hasAttribute("is_hidden")) {
            is_hidden = Boolean.parseBoolean(elm.getAttribute("is_hidden"));
        }
    }
}
