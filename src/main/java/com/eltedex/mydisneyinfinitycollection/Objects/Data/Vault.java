/*
 * Holds a vault read from JSON: its play set id and groups of character ids. The contents,
 * characters, play_set and db fields are left for other code to fill after parsing.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data;

import android.util.JsonReader;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DINameObject;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.VaultDb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Vault extends DINameObject {
    public int play_set_id;
    /**
     * For example, "1+2,3" yields [[1, 2], [3]].
     */
    public List<List<Integer>> character_ids; //comma-seperated list of plus-seperated character_ids
    public ArrayList<VaultContent> contents;
    public PlaySet play_set;
    public List<List<Character>> characters;
    public VaultDb db;

    public Vault(JsonReader reader) throws IOException {
        super(reader);
        // These lists are created after super(reader), so they start empty whatever the JSON holds
        // and are never null.
        contents=new ArrayList<>();
        characters = new ArrayList<>();
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name){
            case "play_set_id":
                play_set_id= getInt(reader, 0);
                return true;

            case "character_ids":
                character_ids= getIntListOfInt(reader);
                return true;
        }

        return super.loadFrom(reader, name);
    }
}
