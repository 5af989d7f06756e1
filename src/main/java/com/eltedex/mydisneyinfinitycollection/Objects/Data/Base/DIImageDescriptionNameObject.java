/*
 * Extends the named, described record with two image fields. A single JSON object fills id, name,
 * description and both images through the chain of loadFrom overrides, where each level handles
 * its own keys first and passes the rest upward.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data.Base;

import android.util.JsonReader;

import java.io.IOException;

public class DIImageDescriptionNameObject extends DIDescriptionNameObject {
    public String image_url;
    public String image_small;

    public DIImageDescriptionNameObject(JsonReader reader) throws IOException {
        super(reader);
    }

    public DIImageDescriptionNameObject() {

    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case "image_url":
                // The JSON holds a relative path, and it is stored already joined to a fixed base
                // URL; image_small below is kept exactly as given.
                image_url = "http://i592.photobucket.com/albums/tt2/collector/disney_infinity/" + getString(reader, null);
                return true;
            case "image_small":
                image_small = getString(reader, null);
                return true;
        }
        return super.loadFrom(reader, name);
    }
}
