package com.eltedex.mydisneyinfinitycollection.Objects;

/**
 * A column name and the value it is matched against in a Repository query.
 */
public class Pair {
    public String key;
    public Object value;

    public Pair(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
