/*
 * Base class for every record loaded from JSON. The reader constructor walks the current object's
 * keys and hands each one to the virtual loadFrom(reader, name). Each subclass handles its own
 * keys there and defers the rest upward, until this class either takes id or skips the key. The
 * typed getters turn a JSON null into a default the caller supplies, and the list getters split
 * comma-separated strings into integer lists.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Data.Base;

import android.util.JsonReader;
import android.util.JsonToken;

import com.eltedex.mydisneyinfinitycollection.App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DIObject {
    public int id;

    public DIObject(){}

    /**
     * loadFrom is called from the constructor, so subclass overrides run before subclass field
     * initializers. A subclass field given an initializer would therefore be reset after parsing.
     */
    public DIObject(JsonReader reader) throws IOException {
        this.loadFrom(reader);
    }

    /**
     * Expects the reader to be inside an object already opened with beginObject; this method
     * neither opens nor closes that object.
     */
    public void loadFrom(JsonReader reader) throws IOException {
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Every value must be consumed, either by a handler or by skipValue, or the next
            // nextName call would fail.
            if(!loadFrom(reader, name))
            {
                //not handled, skip
                reader.skipValue();
            }
        }
    }

    /**
     * Returns true once the value has been consumed; false tells the loop to skip the value.
     */
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case "id":
                id = getInt(reader, 0);
                return true;
        }
        return false;
    }


    /**
     * Example: "3,7,12" gives [3, 7, 12], and null or empty gives an empty list. Values are not
     * trimmed, so "3, 7" makes parseInt throw NumberFormatException.
     */
    protected List<Integer> getIntList(JsonReader reader) throws IOException {
        List<Integer> idValues = new ArrayList<Integer>();
        String valueString = getString(reader, "");
        if (!App.h.isNullOrEmpty(valueString)) {
            String[] values = valueString.split(",");
            for (String value : values) {
                idValues.add(Integer.parseInt(value));
            }
        }
        return idValues;
    }

    protected List<List<Integer>> getIntListOfInt(JsonReader reader) throws IOException {
        List<List<Integer>> idValues = new ArrayList<>();

        String valueString = getString(reader, "");
        if (!App.h.isNullOrEmpty(valueString)) {
            String[] sets = valueString.split(",");
            for (String set : sets) {
                List<Integer> elements = new ArrayList<>();
                // Plus is a regex metacharacter, hence the escape. For example, "1+2,5" gives [[1,
                // 2], [5]].
                String[] values = set.split("\\+");

                for (String value : values) {
                    elements.add(Integer.parseInt(value));
                }
                idValues.add(elements);
            }
        }

        return idValues;
    }

    /**
     * Each getter peeks first because a JSON null must be consumed with skipValue before the
     * default is returned.
     */
    protected String getString(JsonReader reader, String defaultValue) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return defaultValue;
        } else {
            return reader.nextString();
        }
    }

    protected int getInt(JsonReader reader, int defaultValue) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return defaultValue;
        } else {
            return reader.nextInt();
        }
    }

    protected long getLong(JsonReader reader, long defaultValue) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return defaultValue;
        } else {
            return reader.nextLong();
        }
    }

    protected float getFloat(JsonReader reader, float defaultValue) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return defaultValue;
        } else {
            // The value is read as a double and narrowed, so any precision beyond float is lost.
            return (float) reader.nextDouble();
        }
    }

    protected Date getDate(JsonReader reader, Date defaultValue) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return defaultValue;
        } else {
            // The date text is parsed by the App.h helper, which also receives the default.
            return App.h.convertToDate(reader.nextString(), defaultValue);
        }
    }

    protected Date getDateTime(JsonReader reader, Date defaultValue) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return defaultValue;
        } else {
            return App.h.convertToDateTime(reader.nextString(), defaultValue);
        }
    }

    /**
     * Returns a boxed Boolean, autoboxed from either branch.
     */
    protected Boolean getBool(JsonReader reader, boolean defaultValue) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return defaultValue;
        } else {
            return reader.nextBoolean();
        }
    }

    @Override
    public String toString() {
        return Integer.toString(this.id);
    }

    /**
     * Subclasses override this to supply text for searching; the base returns an empty string.
     */
    public String toSearchString() {
        return "";
    }
}
