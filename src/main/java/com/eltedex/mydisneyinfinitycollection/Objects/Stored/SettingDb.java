package com.eltedex.mydisneyinfinitycollection.Objects.Stored;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.Base.DataObject;

/**
 * One stored setting, such as the run count, kept as a key and its text value.
 */
@DatabaseTable(tableName = "SettingDb")
public class SettingDb extends DataObject {
    @DatabaseField(columnName = "key")
    public String key;

    @DatabaseField(columnName = "value")
    public String value;

    public SettingDb() {
    }
}
