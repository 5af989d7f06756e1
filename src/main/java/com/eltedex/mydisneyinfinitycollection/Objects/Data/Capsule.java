/*
 * Describes one capsule parsed from JSON. loadFrom stores four numeric ids: type, subtype, play
 * set and area. Other names go to the name base class. The matching object fields and the stored
 * db state are not set by this class, so they stay null until assigned from outside.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data;

import android.util.JsonReader;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DINameObject;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.CapsuleDb;

import java.io.IOException;

public class Capsule extends DINameObject {
    public int type_id;
    public int subtype_id;
    public int playset_id;
    public int area_id;
    public CapsuleType type;
    public CapsuleSubtype subtype;
    public PlaySet playset;
    public Area area;
    public CapsuleDb db;

    public static int GREEN = 2;
    public static int RED = 1;

    public Capsule(JsonReader reader) throws IOException {
        super(reader);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        // Each id is read with getInt and 0 as its second argument. A key missing from the JSON
        // leaves its field at Java's default of 0.
        switch (name) {
            case "type_id":
                type_id = getInt(reader, 0);
                return true;
            case "subtype_id":
                subtype_id = getInt(reader, 0);
                return true;
            case "playset_id":
                playset_id = getInt(reader, 0);
                return true;
            case "area_id":
                area_id = getInt(reader, 0);
                return true;
            default:
                return super.loadFrom(reader, name);
        }
    }
}
