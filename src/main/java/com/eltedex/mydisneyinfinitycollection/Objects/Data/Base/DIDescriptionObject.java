/*
 * Reads an id and a description from one JSON object, with no name. The description key is taken
 * here, and the remaining keys go to the base class's id handling or are skipped.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data.Base;

import android.util.JsonReader;

import java.io.IOException;

public class DIDescriptionObject extends DIObject {
    public String description;

    public DIDescriptionObject(JsonReader reader) throws IOException {
        super(reader);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name){
            case "description":
                // A JSON null gives a null description.
                description= getString(reader, null);
                return true;
        }
        return super.loadFrom(reader, name);
    }


}
