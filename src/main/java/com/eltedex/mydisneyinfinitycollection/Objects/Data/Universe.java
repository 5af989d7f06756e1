/*
 * A universe has only an id and a name. Its loadFrom handles no keys itself and passes each one to
 * the parent chain.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data;

import android.util.JsonReader;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DINameObject;

import java.io.IOException;

public class Universe extends DINameObject {

    public Universe(JsonReader reader) throws IOException {
        super(reader);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {

        }

        return super.loadFrom(reader, name);
    }
}
