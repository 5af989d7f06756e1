/*
 * Stores a user's record for one playset as an ORMLite row, including the crossovers they have
 * unlocked, and copies it to and from DOM element attributes. The unlocked crossovers are kept in
 * the persisted crossover_unlocked string as joined ids. A private list parsed lazily from that
 * string serves the lookups. hasCrossoverUnlocked and unlockedCrossover both parse the string into
 * the list first. unlockedCrossover then rewrites the string after each change, so the string, not
 * the list, is what ORMLite and ToXml save.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Stored;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.Base.DataObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@DatabaseTable(tableName = "PlaysetDb")
public class PlaysetDb extends DataObject {
    @DatabaseField(columnName = "playsetId")
    public int playset_id;

    @DatabaseField(columnName = "notes")
    public String notes;

    @DatabaseField(columnName = "isOwned")
    public boolean is_owned;

    @DatabaseField(columnName = "isStoryCompleted")
    public boolean is_story_completed;

    /**
     * Comma-joined crossover ids, such as "3,7"; this string is the only persisted form of the
     * unlocked set.
     */
    @DatabaseField(columnName = "crossover_unlocked")
    public String crossover_unlocked;

    /**
     * Parse cache for crossover_unlocked. It is not a database field, and null means it has not
     * been parsed yet.
     */
    private List<Integer> crossover_unlocked_list = null;

    @DatabaseField(columnName = "is_wishlist")
    public boolean is_wishlist;

    @DatabaseField(columnName = "is_hidden")
    public boolean is_hidden;

    public PlaysetDb() {
    }

    public PlaysetDb(int playset_id) {
        this.playset_id = playset_id;
    }

    public PlaysetDb(Element elm) {
        this.FromXml(elm);
    }

    public Element ToXml(Element elm, Document doc) {
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_id", Integer.toString(id)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_playsetId", Integer.toString(playset_id)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_notes", (notes != null ? this.notes : "")));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_isOwned", Boolean.toString(is_owned)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "_isStoryCompleted", Boolean.toString(is_story_completed)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "is_wishlist", Boolean.toString(is_wishlist)));
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "is_hidden", Boolean.toString(is_hidden)));
        // A null crossover string is written as empty, so FromXml sets crossover_unlocked to an
        // empty string rather than null.
        elm.setAttributeNode(Helper.createXmlAttribute(doc, "crossover_unlocked", (crossover_unlocked != null ? this.crossover_unlocked : "")));

        return elm;
    }

    private void FromXml(Element elm) {
        id = Integer.parseInt(elm.getAttribute("_id"));
        playset_id = Integer.parseInt(elm.getAttribute("_playsetId"));
        notes = elm.getAttribute("_notes");
        is_owned = Boolean.parseBoolean(elm.getAttribute("_isOwned"));
        is_story_completed = Boolean.parseBoolean(elm.getAttribute("_isStoryCompleted"));
        crossover_unlocked = elm.getAttribute("crossover_unlocked");
        // Clears the cache so the next crossover call reparses the string that was just loaded,
        // instead of keeping a list from earlier state.
        crossover_unlocked_list = null;
        if(elm.hasAttribute("is_wishlist")) {
            is_wishlist = Boolean.parseBoolean(elm.getAttribute("is_wishlist"));
        }
        if(elm.hasAttribute("is_hidden")) {
            is_hidden = Boolean.parseBoolean(elm.getAttribute("is_hidden"));
        }
    }

    /**
     * The parameter is a crossover id; it shadows the inherited row id inside both crossover
     * methods.
     */
    public boolean hasCrossoverUnlocked(int id) {
        parseCrossoverToList();

        return App.h.containsId(crossover_unlocked_list, id);
    }

    /**
     * Adds or removes one crossover id, then rebuilds the persisted string from the list. For
     * example, list [3,7] with (5, true) becomes [3,7,5] and "3,7,5".
     */
    public void unlockedCrossover(int id, boolean unlocked) {
        parseCrossoverToList();

        if(unlocked) {
            // The membership check keeps ids unique, so unlocking an id that is already present
            // changes nothing, and the string is not rejoined.
            if(!App.h.containsId(crossover_unlocked_list, id)) {
                crossover_unlocked_list.add(id);
                crossover_unlocked = App.h.join(crossover_unlocked_list, ",");
            }
        }
        else {
            // The loop walks backward so that removing index i does not shift indexes it has yet
            // to visit. It removes every copy: [3,5,5] with id 5 becomes [3].
            for(int i = crossover_unlocked_list.size()-1; i >= 0; i--) {
                if(crossover_unlocked_list.get(i) == id) {
                    crossover_unlocked_list.remove(i);
                }
            }
            // The string is rejoined even when nothing matched, so it may be rewritten in the
            // list's normalized form.
            crossover_unlocked = App.h.join(crossover_unlocked_list, ",");
        }
    }

    /**
     * Builds the list only once per load. After that, only a null reset in FromXml or construction
     * of a new object makes it reparse; a null string gives an empty list.
     */
    private void parseCrossoverToList() {
        if(crossover_unlocked_list == null) {
            crossover_unlocked_list = crossover_unlocked != null ? App.h.parseIds(crossover_unlocked) : new ArrayList<Integer>();
        }
    }
}
