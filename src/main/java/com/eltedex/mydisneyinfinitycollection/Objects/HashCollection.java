/*
 * Indexes a list into a map keyed by a property the subclass extracts. When keys repeat, the first
 * item in list order is kept.
 */
package com.eltedex.mydisneyinfinitycollection.Objects;

import java.util.HashMap;
import java.util.List;

public abstract class HashCollection<T,K> {

    public HashMap<T,K> getHash(List<K> list) {
        HashMap<T,K> hash = new HashMap<T, K>(list.size());
        for(K i : list) {
            T t = getProperty(i);
            if(!hash.containsKey(t)) {
                hash.put(t, i);
            }
        }

        return hash;
    }

    public abstract T getProperty(K item);
}
