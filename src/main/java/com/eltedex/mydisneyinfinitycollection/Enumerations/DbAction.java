/*
 * Names six database operations: update, insert and delete, each single or bulk.
 */
package com.eltedex.mydisneyinfinitycollection.Enumerations;

public enum DbAction {
    Update,
    UpdateBulk,
    Insert,
    InsertBulk,
    Delete,
    DeleteBulk
}
