/*
 * A power disc type carries only id, name and description. Its loadFrom has no keys of its own, so
 * every key goes to the parent chain.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data;

import android.util.JsonReader;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DIDescriptionNameObject;

import java.io.IOException;

public class PowerDiscType extends DIDescriptionNameObject {

    public PowerDiscType(JsonReader reader) throws IOException {
        super(reader);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {

        }

        return super.loadFrom(reader, name);
    }
}
