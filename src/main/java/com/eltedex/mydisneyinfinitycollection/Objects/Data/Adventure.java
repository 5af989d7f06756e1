/*
 * Holds one adventure parsed from JSON. loadFrom keeps the series, goal and character references
 * as raw numeric ids, and every other field name goes up to the description-and-name base class.
 * The object fields serie, goal, characters and db are never assigned in this class, so they stay
 * null or empty until some other code links ids to objects after parsing.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data;

import android.util.JsonReader;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DIDescriptionNameObject;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.AdventureDb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Adventure extends DIDescriptionNameObject {
    public int serie_id;
    public int goal_id;
    public List<Integer> character_ids;

    public AdventureSerie serie;
    public AdventureGoal goal;
    public ArrayList<Character> characters = new ArrayList<>();
    public AdventureDb db;

    public Adventure(JsonReader reader) throws IOException {
        super(reader);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        // Returning true marks the name as consumed here. Any unmatched name falls through to the
        // superclass chain, so base fields such as name and description still load.
        switch (name) {
            case "serie_id":
                serie_id = getInt(reader, 0);
                return true;
            case "goal_id":
                goal_id = getInt(reader, 0);
                return true;
            case "character_ids":
                character_ids = getIntList(reader);
                return true;
            default:
                return super.loadFrom(reader, name);
        }
    }

}
