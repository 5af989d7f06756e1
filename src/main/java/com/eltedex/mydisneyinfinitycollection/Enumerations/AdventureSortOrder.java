/*
 * Names the two orderings an adventure list can be sorted by.
 */
package com.eltedex.mydisneyinfinitycollection.Enumerations;

public enum AdventureSortOrder {
    byName,
    byTypeName
}
