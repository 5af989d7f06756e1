/*
 * Named capsule type with no fields of its own. Every field name falls through the default branch
 * to the name base class.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data;

import android.util.JsonReader;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DINameObject;

import java.io.IOException;

public class CapsuleType extends DINameObject {
    public CapsuleType(JsonReader reader) throws IOException {
        super(reader);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            default:
                return super.loadFrom(reader, name);
        }
    }
}
