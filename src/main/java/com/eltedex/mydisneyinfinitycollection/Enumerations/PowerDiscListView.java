/*
 * Chooses between the list and grid layouts for power discs.
 */
package com.eltedex.mydisneyinfinitycollection.Enumerations;

public enum PowerDiscListView {
    listView,
    gridView
}
