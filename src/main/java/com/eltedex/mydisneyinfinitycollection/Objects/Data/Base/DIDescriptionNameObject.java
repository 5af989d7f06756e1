/*
 * Adds a description to a named record, so that one JSON object fills the id, name and description
 * fields. This class reads the description key, and every other key passes up to the name and id
 * handling.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data.Base;

import android.util.JsonReader;

import java.io.IOException;

public class DIDescriptionNameObject extends DINameObject {

    public String description;

    public DIDescriptionNameObject(JsonReader reader) throws IOException {
        super(reader);
    }

    public DIDescriptionNameObject()
    {

    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name){
            case "description":
                // A JSON null leaves description null.
                description= getString(reader, null);
                return true;
        }
        return super.loadFrom(reader, name);
    }
}
