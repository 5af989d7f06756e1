/*
 * Adds a name to the id-bearing record and uses that name as the record's display text.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data.Base;

import android.util.JsonReader;

import java.io.IOException;

public class DINameObject extends DIObject {
    public String name;

    public DINameObject(JsonReader reader) throws IOException {
        super(reader);
    }

    public DINameObject() {

    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case "name":
                // The parameter called name shadows the field, so this. is needed to store the
                // value in the field.
                this.name = getString(reader, null);
                return true;
        }
        return super.loadFrom(reader, name);
    }

    @Override
    public String toString() {
        // Returns null when the JSON had no name or a null name.
        return this.name;
    }
}
