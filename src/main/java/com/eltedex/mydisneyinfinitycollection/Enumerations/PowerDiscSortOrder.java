/*
 * Lists the six orderings available for power disc lists.
 */
package com.eltedex.mydisneyinfinitycollection.Enumerations;

public enum PowerDiscSortOrder {
    byTypeName,
    byName,
    byOwnedName,
    byCountName,
    byUniverseName,
    bySerieName
}
