/*
 * Chooses between the list and grid layouts for characters.
 */
package com.eltedex.mydisneyinfinitycollection.Enumerations;

public enum CharacterListView {
    listView,
    gridView
}
