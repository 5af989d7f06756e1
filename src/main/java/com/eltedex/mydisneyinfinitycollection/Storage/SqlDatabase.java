/*
 * Creates the tables for the classes a subclass lists, builds one DAO per class at construction,
 * and can empty those tables. Repository reads the list and the DAO map straight from its public
 * fields. Upgrades are left to the subclass.
 */
package com.eltedex.mydisneyinfinitycollection.Storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.eltedex.mydisneyinfinitycollection.Helper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public abstract class SqlDatabase extends OrmLiteSqliteOpenHelper {
    private static final String CLASS_NAME = "SqlDatabase";

    protected abstract List<Class> getClasses();

    /**
     * Keyed by the entity class. Repository casts each value back to a typed DAO.
     */
    public HashMap<Class, Object> dao = new HashMap<>();
    public List<Class> classList;

    @SuppressWarnings("unchecked")
    public SqlDatabase(Context context, String databaseName, int databaseVersion){
        super(context, databaseName, null, databaseVersion);
        // getClasses is called here during construction, so the subclass must return its list
        // without relying on its own instance fields.
        this.classList = this.getClasses();

        try {
            for(Class clazz : classList) {
                this.dao.put(clazz, getDao(clazz));
            }
        } catch (SQLException e) {
            // If a DAO cannot be made, the remaining classes are skipped and get no map entry.
            // Only the stack trace is printed.
            e.printStackTrace();
        }
    }

    //region Database - Creation

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for(Class clazz : classList) {
                TableUtils.createTable(connectionSource, clazz);
            }
        }
        catch (SQLException e) {
            Helper.logException(CLASS_NAME, e);

            // Rethrowing makes a failed table creation abort the open instead of leaving a partly
            // built schema in use.
            throw new RuntimeException(e);
        }
    }

    public void clearDataTables() throws SQLException {
            for (Class clazz : classList) {
                TableUtils.clearTable(connectionSource, clazz);
            }
    }

    @Override
    public void close() {
        super.close();
    }

    //endregion
}
