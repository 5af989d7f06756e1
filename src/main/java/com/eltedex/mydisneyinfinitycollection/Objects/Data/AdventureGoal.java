/*
 * Parses an adventure goal whose gold, silver and bronze entries are kept as strings. Every other
 * field name is handed to the base object parser.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data;

import android.util.JsonReader;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DIObject;

import java.io.IOException;

public class AdventureGoal extends DIObject {
    public String gold;
    public String silver;
    public String bronze;

    public AdventureGoal(JsonReader reader) throws IOException {
        super(reader);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            // Each tier is read with getString and null as its second argument. A tier absent from
            // the JSON never reaches its case, so that field keeps its default null.
            case "gold":
                gold = getString(reader, null);
                return true;
            case "silver":
                silver = getString(reader, null);
                return true;
            case "bronze":
                bronze = getString(reader, null);
                return true;
            default:
                return super.loadFrom(reader, name);
        }
    }

}
