/*
 * Area of a play set. Parsing here keeps only playset_id and leaves the name to the base class.
 * The playset link and the capsules list are never filled here; they start as null and empty.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data;

import android.util.JsonReader;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DINameObject;

import java.io.IOException;
import java.util.ArrayList;

public class Area extends DINameObject {
    public int playset_id;
    public PlaySet playset;
    /**
     * Starts empty rather than null, so callers can iterate it before any capsules are attached.
     */
    public ArrayList<Capsule> capsules = new ArrayList<>();

    public Area(JsonReader reader) throws IOException {
        super(reader);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case "playset_id":
                playset_id = getInt(reader, 0);
                return true;
            default:
                return super.loadFrom(reader, name);
        }
    }

}
