/*
 * Models a play set parsed from JSON, or built by hand as the id-0 "Toy Box Only" entry. loadFrom
 * keeps the crossover character ids, video ids, series id and number. The lists for characters,
 * areas, capsules, vaults and golden missions start empty for other code to fill. The display
 * methods read the resolved serie and the stored db, so both must be set before use.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data;

import android.util.JsonReader;

import com.eltedex.mydisneyinfinitycollection.Interfaces.IThreeLineWithImage;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DIImageDescriptionNameObject;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.PlaysetDb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlaySet extends DIImageDescriptionNameObject implements IThreeLineWithImage {
    public int serie_id;
    public PlaySetSerie serie;
    public List<Integer> crossover_character_ids;
    public List<Character> crossover_characters = new ArrayList<>();
    public ArrayList<GoldenMission> golden_missions = new ArrayList<>();
    public ArrayList<Character> characters = new ArrayList<>();
    /**
     * These collections are never filled by parsing. They start empty so lookups and
     * getCapsulesByType work even before anything is attached.
     */
    public List<Area> areas = new ArrayList<>();
    public List<Capsule> capsules = new ArrayList<>();
    public List<Vault> vaults = new ArrayList<>();
    public String number;
    public List<Integer> video_ids;
    public List<Video> videos;
    public PlaysetDb db;

    /**
     * Builds an entry with only an id and a name, bypassing JSON. Every other field keeps its
     * default, so serie and db are null.
     */
    public PlaySet(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public PlaySet(JsonReader reader) throws IOException {
        super(reader);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case "crossover_character_ids":
                crossover_character_ids = getIntList(reader);
                return true;
            case "number":
                number = getString(reader, null);
                return true;
            case "video_ids":
                video_ids = getIntList(reader);
                return true;
            case "serie_id":
                serie_id = getInt(reader, 0);
                return true;
            default:
                return super.loadFrom(reader, name);
        }
    }

    /**
     * Returns a fresh instance on every call, with id 0 and a fixed English name. Comparing two
     * results by reference never matches.
     */
    public static PlaySet getToyBoxOnly() {
        return new PlaySet(0, "Toy Box Only");
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getImage() {
        return this.image_small;
    }

    @Override
    public String getLine1Left() {
        return name;
    }

    @Override
    public String getLine1Right() {
        return null;
    }

    @Override
    public String getLine2Left() {
        // Dereferences the resolved series, so serie must be assigned first. The hand-built
        // toy-box entry has none.
        return serie.name;
    }

    @Override
    public String getLine2Right() {
        return null;
    }

    @Override
    public String getLine3() {
        return description;
    }

    @Override
    public boolean isOwned() {
        return db.is_owned;
    }

    @Override
    public boolean isHidden() {
        return db.is_hidden;
    }

    @Override
    public boolean isWishlist() {
        return db.is_wishlist;
    }

    @Override
    public int getVideoCount() {
        // Counts the resolved videos, unlike Character, which counts raw ids. A null list gives 0.
        return videos == null ? 0 : videos.size();
    }

    /**
     * Copies into a new list every capsule whose type_id equals the argument. The stored list is
     * left as is, and no match yields an empty list, never null.
     */
    public List<Capsule> getCapsulesByType(int type) {
        List<Capsule> capsules = new ArrayList<>();

        for (Capsule capsule : this.capsules) {
            if (capsule.type_id == type) {
                capsules.add(capsule);
            }
        }

        return capsules;
    }

    @Override
    public String toSearchString() {
        return name + " " + number;
    }
}
