/*
 * A video record with id, name, description and url. The url key is read here, and the other keys
 * pass to the parent classes.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data;

import android.util.JsonReader;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DIDescriptionNameObject;

import java.io.IOException;

public class Video extends DIDescriptionNameObject {
    public String url;

    public Video(JsonReader reader) throws IOException {
        super(reader);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case "url":
                // Stored as given, with no base URL added.
                url = getString(reader, null);
                return true;
        }

        return super.loadFrom(reader, name);
    }
}
