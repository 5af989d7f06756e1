/*
 * Golden mission with a name and description, tied to a play set by playset_id. The playset link
 * and the stored db state are not set here.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data;

import android.util.JsonReader;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DIDescriptionNameObject;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.GoldenMissionDb;

import java.io.IOException;

public class GoldenMission extends DIDescriptionNameObject {
    public int playset_id;
    public PlaySet playset;
    public GoldenMissionDb db;

    public GoldenMission(JsonReader reader) throws IOException {
        super(reader);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case "playset_id":
                // Read with getInt and 0 as its second argument. A missing key leaves the field at
                // its default of 0.
                playset_id = getInt(reader, 0);
                return true;
            default:
                return super.loadFrom(reader, name);
        }
    }

}
