/*
 * Lists the two adventure kinds, PreMade and Character, as constants.
 */
package com.eltedex.mydisneyinfinitycollection.Enumerations;

public enum AdventureType {
    PreMade,
    Character
}
