/*
 * Opens the ORMLite-backed SQLite database "mdic.db" and keeps its schema current. The first open
 * creates all tables. Later opens with a higher DATABASE_VERSION run onUpgrade, whose steps are
 * each keyed on the old version. clearDataTables empties the collection tables but leaves
 * SettingDb alone, so settings survive a data wipe.
 */
package com.eltedex.mydisneyinfinitycollection.Storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.AdventureDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.CapsuleDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.CharacterDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.GoldenMissionDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.PlaysetDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.PowerDiscDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.SettingDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.VaultDb;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "mdic.db";
    /**
     * Raising this number makes SQLite call onUpgrade with the stored old version; each new schema
     * step needs its own oldVersion check below.
     */
    private static final int DATABASE_VERSION = 10;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, AdventureDb.class);
            TableUtils.createTable(connectionSource, CharacterDb.class);
            TableUtils.createTable(connectionSource, GoldenMissionDb.class);
            TableUtils.createTable(connectionSource, PlaysetDb.class);
            TableUtils.createTable(connectionSource, PowerDiscDb.class);
            TableUtils.createTable(connectionSource, SettingDb.class);
            TableUtils.createTable(connectionSource, CapsuleDb.class);
            TableUtils.createTable(connectionSource, VaultDb.class);

        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * SettingDb is not cleared here, so user settings outlive a data reset.
     */
    public void clearDataTables() throws SQLException {
        TableUtils.clearTable(connectionSource, AdventureDb.class);
        TableUtils.clearTable(connectionSource, CharacterDb.class);
        TableUtils.clearTable(connectionSource, GoldenMissionDb.class);
        TableUtils.clearTable(connectionSource, PlaysetDb.class);
        TableUtils.clearTable(connectionSource, PowerDiscDb.class);
        TableUtils.clearTable(connectionSource, CapsuleDb.class);
        TableUtils.clearTable(connectionSource, VaultDb.class);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        // The checks are cumulative: an upgrade from version 1 runs both steps, from 5 only the
        // second, and from 10 neither.
        if (oldVersion < 2) {
            try {
                super.getDao(PlaysetDb.class).executeRaw("ALTER TABLE 'PlaysetDb' ADD COLUMN isStoryCompleted BOOLEAN DEFAULT 0;");
            } catch (SQLException ex) {
                // A failed column add is only logged, and the upgrade goes on to the later steps.
                Log.e("Data Upgrade fail", ex.toString());
            }
        }

        if (oldVersion < 10) {
            try {
                // These tables were added at version 10. A failure here is rethrown, unlike the
                // column step above, so the database does not open.
                TableUtils.createTable(connectionSource, CapsuleDb.class);
                TableUtils.createTable(connectionSource, VaultDb.class);
            } catch (SQLException e) {
                Log.e(DatabaseHelper.class.getName(), "Can't save database", e);
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void close() {
        // Adds nothing beyond the base class's close.
        super.close();
    }
}
