/*
 * Effect of a power disc combo that carries only a description. All parsing falls through to the
 * description base class.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data;

import android.util.JsonReader;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DIDescriptionObject;

import java.io.IOException;

public class PowerDiscComboEffect extends DIDescriptionObject {
    public PowerDiscComboEffect(JsonReader reader) throws IOException {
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
