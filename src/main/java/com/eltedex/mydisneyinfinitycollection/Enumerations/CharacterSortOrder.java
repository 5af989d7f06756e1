/*
 * Lists the three orderings available for character lists.
 */
package com.eltedex.mydisneyinfinitycollection.Enumerations;

public enum CharacterSortOrder {
    byPlaysetName,
    byName,
    byOwnedName

}
