/*
 * Base for stored records, giving each an integer primary key that the database generates into
 * column "id".
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Stored.Base;

import com.j256.ormlite.field.DatabaseField;

public class DataObject {
    public static final String ID = "id";

    @DatabaseField(generatedId = true, columnName = ID)
    public int id;
}
