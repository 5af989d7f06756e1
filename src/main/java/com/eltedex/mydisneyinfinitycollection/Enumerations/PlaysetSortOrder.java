/*
 * Lists the two orderings available for playset lists.
 */
package com.eltedex.mydisneyinfinitycollection.Enumerations;

public enum PlaysetSortOrder {
    byName,
    byOwnedName

}
