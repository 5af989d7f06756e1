/*
 * Pairs two int bounds; hasValue is false only when both are negative, as in Range(-1, -1).
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Views;

public class Range {
    public int From = 0;
    public int To = 0;

    public Range(int from, int to) {
        From = from;
        To = to;
    }

    public boolean hasValue() {
        return From >= 0 || To >= 0;
    }
}
