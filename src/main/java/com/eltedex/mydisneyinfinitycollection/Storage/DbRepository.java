/*
 * Sets up the app's SQLite database file and schema version, and adds queries for power discs and
 * for counting hidden items. It plugs a database helper into the generic Repository through
 * getSqlDatabase, which names the stored classes and the upgrade steps. Each query gets its DAO
 * from the map the helper builds, times itself with a Stopwatch, and logs SQL errors. On an error
 * it returns null or 0 instead of throwing.
 */
package com.eltedex.mydisneyinfinitycollection.Storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.eltedex.mydisneyinfinitycollection.Enumerations.DbAction;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.Stopwatch;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.AdventureDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.CapsuleDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.CharacterDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.GoldenMissionDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.PlaysetDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.PowerDiscDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.SettingDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.ToyBoxGameDb;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.VaultDb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DbRepository extends Repository {
    private static final String DATABASE_NAME = "mdic.db";
    /**
     * Raising this number makes the open helper call onUpgrade with the installed version as
     * oldVersion. Any schema change to a stored class needs a matching step there.
     */
    private static final int DATABASE_VERSION = 16;

    @Override
    protected SqlDatabase getSqlDatabase(Context context) {
        // This anonymous helper reads only the static constants above. It is built from inside the
        // Repository constructor, before any field of this class is set.
        return new SqlDatabase(context, DATABASE_NAME, DATABASE_VERSION) {

            @Override
            protected List<Class> getClasses() {
                // This order is the order in which onCreate makes the tables on a fresh install
                // and the order in which the DAO map is filled. A class left out of this list gets
                // no table and no DAO, so getDao returns null for it.
                return new ArrayList<Class>(){{
                    add(AdventureDb.class);
                    add(CharacterDb.class);
                    add(GoldenMissionDb.class);
                    add(PlaysetDb.class);
                    add(PowerDiscDb.class);
                    add(SettingDb.class);
                    add(CapsuleDb.class);
                    add(VaultDb.class);
                    add(ToyBoxGameDb.class);
                }};
            }

            @Override
            public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
                // Each step checks only oldVersion, and the steps are not exclusive. They run top
                // to bottom, so an install at version 1 gets every step, and one at 12 gets only
                // the 13, 15 and 16 steps.
                if(oldVersion < 2){
                    // DEFAULT 0 makes every existing playset read as not completed after the
                    // column is added.
                    sqLiteDatabase.execSQL("ALTER TABLE PlaysetDb ADD COLUMN isStoryCompleted BOOLEAN DEFAULT 0");
                }

                if(oldVersion < 10){
                    // If creating a table fails, the stack trace is printed and the upgrade goes
                    // on. The later steps still run, and the version is still raised.
                    try {
                        TableUtils.createTable(connectionSource, CapsuleDb.class);
                        TableUtils.createTable(connectionSource, VaultDb.class);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

                if(oldVersion < 11){
                    try {
                        // The table is made from the class as it is now, with every column, so the
                        // version 13 and 16 steps add columns to it only when it was there before.
                        TableUtils.createTable(connectionSource, ToyBoxGameDb.class);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

                if(oldVersion < 12){
                    sqLiteDatabase.execSQL("ALTER TABLE CharacterDb ADD COLUMN level INTEGER");
                }

                if(oldVersion < 13){
                    sqLiteDatabase.execSQL("ALTER TABLE CharacterDb ADD COLUMN is_wishlist SMALLINT");
                    sqLiteDatabase.execSQL("ALTER TABLE PlaysetDb ADD COLUMN is_wishlist SMALLINT");
                    sqLiteDatabase.execSQL("ALTER TABLE PowerDiscDb ADD COLUMN is_wishlist SMALLINT");
                    if(oldVersion >= 11)
                        sqLiteDatabase.execSQL("ALTER TABLE ToyBoxGameDb ADD COLUMN is_wishlist SMALLINT");
                }

                if(oldVersion < 15){
                    sqLiteDatabase.execSQL("ALTER TABLE PlaysetDb ADD COLUMN crossover_unlocked TEXT");
                }

                if(oldVersion < 16){
                    sqLiteDatabase.execSQL("ALTER TABLE CharacterDb ADD COLUMN is_hidden SMALLINT");
                    sqLiteDatabase.execSQL("ALTER TABLE PlaysetDb ADD COLUMN is_hidden SMALLINT");
                    sqLiteDatabase.execSQL("ALTER TABLE PowerDiscDb ADD COLUMN is_hidden SMALLINT");
                    if(oldVersion >= 11)
                        sqLiteDatabase.execSQL("ALTER TABLE ToyBoxGameDb ADD COLUMN is_hidden SMALLINT");
                }
            }
        };
    }

    /**
     * The superclass constructor calls getSqlDatabase, so the helper and its DAO map exist as soon
     * as this returns.
     */
    public DbRepository(Context context){
        super(context);
    }

    /**
     * Does nothing, so the insert, update and delete events that Repository posts have no effect
     * through this class.
     */
    @Override
    protected void actionTaken(Class clazz, DbAction action, List<Integer> list) {

    }

    /**
     * Returns the first power disc whose POWER_DISC_ID matches. It returns null when there is no
     * match or the query fails.
     */
    public PowerDiscDb getPowerDiscByPowerDiscId(int powerDiscId){
        Stopwatch s = new Stopwatch();
        try {
            Dao dao = getDao(PowerDiscDb.class);
            QueryBuilder qb = dao.queryBuilder();
            // The SelectArg is a placeholder in the prepared statement. Its value is bound after
            // prepare through argument index 0, the only argument in this where clause.
            SelectArg arg = new SelectArg();
            qb.where().eq(PowerDiscDb.POWER_DISC_ID, arg);
            PreparedQuery pq = qb.prepare();
            pq.setArgumentHolderValue(0, powerDiscId);

            return (PowerDiscDb)dao.queryForFirst(pq);

        } catch (SQLException e) {
            Helper.logException("DbRepository", e);

        } finally {
            // This runs in finally, so the time is logged on a normal return and after a failure
            // alike.
            s.logTime(String.format("%s: %s", "getPowerDiscByPowerDiscId", powerDiscId));
        }
        return null;
    }

    /**
     * Counts characters flagged hidden. A failed query returns 0, the same as when nothing is
     * hidden. The is_hidden column exists only after the version 16 step has run.
     */
    public long getNumberOfHiddenCharacters(){
        Stopwatch s = new Stopwatch();
        try {
            Dao dao = getDao(CharacterDb.class);
            QueryBuilder qb = dao.queryBuilder();
            // setCountOf turns the query into a COUNT, so countOf gets the number without loading
            // any rows.
            qb.setCountOf(true);
            qb.where().eq("is_hidden", true);

            return dao.countOf(qb.prepare());

        } catch (SQLException e) {
            Helper.logException("getNumberOfHiddenCharacters", e);

        } finally {
            s.logTime("getNumberOfHiddenCharacters");
        }
        return 0;
    }

    /**
     * Same count as for characters, on the playset table.
     */
    public long getNumberOfHiddenPlaySets(){
        Stopwatch s = new Stopwatch();
        try {
            Dao dao = getDao(PlaysetDb.class);
            QueryBuilder qb = dao.queryBuilder();
            qb.setCountOf(true);
            qb.where().eq("is_hidden", true);

            return dao.countOf(qb.prepare());

        } catch (SQLException e) {
            Helper.logException("getNumberOfHiddenPlaysets", e);

        } finally {
            s.logTime("getNumberOfHiddenPlaysets");
        }
        return 0;
    }

    /**
     * Same count as for characters, on the power disc table.
     */
    public long getNumberOfHiddenPowerDiscs(){
        Stopwatch s = new Stopwatch();
        try {
            Dao dao = getDao(PowerDiscDb.class);
            QueryBuilder qb = dao.queryBuilder();
            qb.setCountOf(true);
            qb.where().eq("is_hidden", true);

            return dao.countOf(qb.prepare());

        } catch (SQLException e) {
            Helper.logException("getNumberOfHiddenPowerDiscs", e);

        } finally {
            s.logTime("getNumberOfHiddenPowerDiscs");
        }
        return 0;
    }

    /**
     * Same count as for characters, on the toy box game table. That table gets is_hidden from its
     * version 11 creation or from the version 16 step.
     */
    public long getNumberOfHiddenToyBoxGames(){
        Stopwatch s = new Stopwatch();
        try {
            Dao dao = getDao(ToyBoxGameDb.class);
            QueryBuilder qb = dao.queryBuilder();
            qb.setCountOf(true);
            qb.where().eq("is_hidden", true);

            return dao.countOf(qb.prepare());

        } catch (SQLException e) {
            Helper.logException("getNumberOfHiddenToyBoxGames", e);

        } finally {
            s.logTime("getNumberOfHiddenToyBoxGames");
        }
        return 0;
    }
}
