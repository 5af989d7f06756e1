/*
 * Named character series that also holds an initially empty list of its characters. Only the name
 * base class handles parsing, since the switch has no own cases.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data;

import android.util.JsonReader;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DINameObject;

import java.io.IOException;
import java.util.ArrayList;

public class CharacterSerie extends DINameObject {
    /**
     * Never filled by parsing. It is a back-reference list that starts empty.
     */
    public ArrayList<Character> characters = new ArrayList<>();

    public CharacterSerie(JsonReader reader) throws IOException {
        super(reader);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            default:
                return super.loadFrom(reader, name);
        }
    }
}
