/*
 * Builds a plain-text export of named items, one name per line.
 */
package com.eltedex.mydisneyinfinitycollection;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DINameObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExportHelper {
    /**
     * Sorts the caller's list in place by App.h.compareTo on names, then writes each name plus a
     * newline, so names b, a give "a\nb\n"; an empty list returns the nothing_found string.
     */
    public static <T extends DINameObject> String exportToCsv(List<T> items) {
        Collections.sort(items, new Comparator<DINameObject>() {
            @Override
            public int compare(DINameObject lhs, DINameObject rhs) {
                return App.h.compareTo(lhs.name, rhs.name);
            }
        });
        StringBuilder stringBuilder = new StringBuilder();
        for (T item : items) {
            stringBuilder.append(String.format("%s\n", item.name));
        }
        if (stringBuilder.length() == 0) {
            stringBuilder.append(App.context.getString(R.string.nothing_found));
        }
        return stringBuilder.toString();
    }
}
