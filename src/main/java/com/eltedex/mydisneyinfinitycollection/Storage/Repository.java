/*
 * Provides generic create, read, update and delete for stored DataObject types over ORMLite DAOs.
 * A subclass supplies the database helper and an actionTaken hook. Every DAO comes from the
 * helper's class-to-DAO map, so only classes the helper lists can be used. Writes report what
 * changed to actionTaken with the affected ids, some only when SaveOptions ask for events. Most
 * methods log and swallow SQL errors, returning false, null, 0 or an empty list, but the bulk
 * insert and plain insert overloads throw to the caller.
 */
package com.eltedex.mydisneyinfinitycollection.Storage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.eltedex.mydisneyinfinitycollection.Enumerations.DbAction;
import com.eltedex.mydisneyinfinitycollection.Enumerations.SaveOptions;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.Pair;
import com.eltedex.mydisneyinfinitycollection.Objects.Stopwatch;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.Base.DataObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class Repository {
    protected SqlDatabase db;
    private static String CLASS_NAME = "Repository";

    protected abstract SqlDatabase getSqlDatabase(Context context);
    /**
     * Called after a write with the entity class, the kind of action and the ids involved. The
     * single-item insert and update call it only for PostEvents or ShowToast_PostEvents.
     */
    protected abstract void actionTaken(Class clazz, DbAction action, List<Integer> ids);

    public Repository(Context context){
        // This calls the subclass while it is still being built, so getSqlDatabase must not rely
        // on subclass instance fields.
        db = this.getSqlDatabase(context);
    }

    /**
     * Returns the helper's own list, not a copy.
     */
    public List<Class> getClassList(){
        return db.classList;
    }

    @SuppressWarnings("unchecked")
    protected <T extends DataObject> Dao<T, Integer> getDao(Class clazz){
        return (Dao<T, Integer>) db.dao.get(clazz);
    }

    public <T extends DataObject> boolean save(T item){
        return save(item, SaveOptions.PostEvents);
    }

    /**
     * An id of 0 marks an item not yet stored, so it is inserted. Any other id updates the
     * existing row.
     */
    public <T extends DataObject> boolean save(T item, SaveOptions options){
        if(item.id == 0) return insert(item, options);
        return update(item, options);
    }

    public <T extends DataObject> boolean insert(final T item, SaveOptions options){
        boolean result = false;
        Class clazz = item.getClass();
        Stopwatch s = new Stopwatch();
        try {
            Dao<T, Integer> dao = getDao(clazz);

            int numRows = dao.create(item);

            // The event is posted before numRows is checked, so it goes out even when create
            // reports no rows.
            if(options == SaveOptions.PostEvents || options == SaveOptions.ShowToast_PostEvents) {
                actionTaken(clazz, DbAction.Insert, new ArrayList<Integer>() {{
                    add(item.id);
                }});
            }

            if(numRows > 0) result = true;

        } catch (SQLException e) {
            Helper.logException(CLASS_NAME, e);

        } finally {
            s.logTime(String.format("saved %s", item.getClass().getSimpleName()));

        }
        return result;
    }

    /**
     * Wraps one key and value into a single-pair list, with creation on a miss turned off.
     */
    public <T extends DataObject> T query(Class clazz, final String key, final Object value){
        return query(clazz, new ArrayList<Pair>(){{
            add(new Pair(key, value));
        }}, false);
    }

    public <T extends DataObject> T query(Class clazz, final String key, final Object value, boolean createNewIfNotFound){
        return query(clazz, new ArrayList<Pair>(){{
            add(new Pair(key, value));
        }}, createNewIfNotFound);
    }

    public <T extends DataObject> T query(Class clazz, List<Pair> pairs){
        return query(clazz, pairs, false);
    }

    /**
     * Finds the first row matching every pair, joined with AND. For example, pairs (a,1) and (b,2)
     * build "a = 1 AND b = 2". With createNewIfNotFound set, a miss stores and returns a default
     * instance instead of null.
     */
    public <T extends DataObject> T query(Class clazz, List<Pair> pairs, boolean createNewIfNotFound){

        String text = String.format("query single '%s', where %s", clazz.getSimpleName(), Helper.join(pairs, " | "));

        Stopwatch s = new Stopwatch();
        try {
            Dao<T, Integer> dao = getDao(clazz);
            QueryBuilder qb = dao.queryBuilder();

            Where where = null;
            for(Pair pair : pairs) {
                Object value = pair.value;

                // Each single quote in a string value is doubled, so O'Hara becomes O''Hara.
                if(value != null && value instanceof String){
                    String str = value.toString();
                    str = str.replace("'", "\'\'");
                    value = str;
                }


                if (where == null) {
                    where = qb.where().eq(pair.key, value);
                    continue;
                }
                where = where.and().eq(pair.key, value);
            }

            T item = (T) dao.queryForFirst(where.prepare());
            // clazz.newInstance needs an accessible no-argument constructor. If it fails, the
            // instantiation or access exception is logged and null is returned.
            if(item == null && createNewIfNotFound) item = dao.createIfNotExists((T)clazz.newInstance());

            return item;

        } catch (SQLException e) {
            Helper.logException(CLASS_NAME, e);

        } catch (InstantiationException e) {
            Helper.logException(CLASS_NAME, e);

        } catch (IllegalAccessException e) {
            Helper.logException(CLASS_NAME, e);

        } finally {
            s.logTime(text);
        }
        return null;
    }

    /**
     * Mirrors the single-item insert: the event follows the options, and true means at least one
     * row changed.
     */
    public <T extends DataObject> boolean update(final T item, SaveOptions options){
        boolean result = false;
        Class clazz = item.getClass();
        Stopwatch s = new Stopwatch();
        try {
            Dao<T, Integer> dao = getDao(clazz);
            int numRows = dao.update(item);

            if(options == SaveOptions.PostEvents || options == SaveOptions.ShowToast_PostEvents) {
                actionTaken(clazz, DbAction.Update, new ArrayList<Integer>() {{
                    add(item.id);
                }});
            }

            if(numRows > 0) result = true;

        } catch (SQLException e) {
            Helper.logException(CLASS_NAME, e);

        } finally {
            s.logTime(String.format("saved %s", item.getClass().getSimpleName()));

        }
        return result;
    }

    /**
     * Reads only the Id column through a raw query, taking the class's simple name as the table
     * name. Raw results come back as strings, hence the parse. It returns null on failure and is
     * not timed.
     */
    public List<Integer> getAllIds(Class clazz){
        Dao dao = getDao(clazz);

        String query = "SELECT Id FROM " + clazz.getSimpleName();

        try {
            List<Integer> keys = new ArrayList<>();
            GenericRawResults<String[]> results = dao.queryRaw(query);
            for (String[] result : results) {
                keys.add(Integer.parseInt(result[0])); // the results array contains the String representation of each result
            }
            return keys;

        } catch (SQLException e) {
            Helper.logException(CLASS_NAME, e);
        }
        return null;
    }

    /**
     * On failure it returns an empty list rather than null, unlike getById and getByIds.
     */
    public <T extends DataObject> List<T> getAll(Class<T> clazz){
        String text = String.format("getAll - %s", clazz.getSimpleName());

        Stopwatch s = new Stopwatch();
        try {
            Dao<T,Integer> dao = getDao(clazz);
            return dao.queryForAll();

        } catch (SQLException e) {
            Helper.logException(CLASS_NAME, e);

        } finally {
            s.logTime(text);
        }
        return new ArrayList<>();
    }

    /**
     * Returns null both when no row has the id and when the query fails.
     */
    public <T extends DataObject> T getById(Class clazz, int id){
        String text = String.format("getById - %s - id:%s", clazz.getSimpleName(), id);

        Stopwatch s = new Stopwatch();
        Dao<T,Integer> dao = getDao(clazz);
        try {
            return dao.queryForId(id);

        } catch (SQLException e) {
            Helper.logException(CLASS_NAME, e);

        } finally {
            s.logTime(text);
        }
        return null;
    }

    public <T extends DataObject> List<T> getByIds(Class clazz, List<Integer> ids){
        String text = String.format("getByIds - %s - id count:%s", clazz.getSimpleName(), ids == null ? 0 : ids.size());

        Stopwatch s = new Stopwatch();
        Dao<T,Integer> dao = getDao(clazz);
        try {
            QueryBuilder qb = dao.queryBuilder();
            // A null or empty id list adds no where clause, so every row of the table is returned.
            if(ids != null && ids.size() > 0){
                qb.where().in(DataObject.ID, ids );
            }
            return dao.query(qb.prepare());

        } catch (SQLException e) {
            Helper.logException(CLASS_NAME, e);

        } finally {
            s.logTime(text);
        }
        return null;
    }

    /**
     * Stores each item with id 0 so create assigns a new one, then moves the row back to the
     * item's original id when that was positive. An SQL error stops the loop and reaches the
     * caller, and the rows already made stay. The InsertBulk event always lists every item's id.
     */
    public <T extends DataObject> void insert(Class clazz, final ArrayList<T> items) throws SQLException {
        String text = String.format("insert - %s - count:%s", clazz.getSimpleName(), items.size());

        Stopwatch s = new Stopwatch();
        Dao<T,Integer> dao = getDao(clazz);

        for (T item : items) {
            int id = item.id;
            item.id = 0;
            dao.create(item);
            if(id > 0) {
                dao.updateId(item, id);
            }
        }

        actionTaken(clazz, DbAction.InsertBulk, Helper.getIdList(items));
        s.logTime(text);
    }

    /**
     * Does the same id handling for one item and posts no event. The id is moved only when the
     * created id differs from the saved one. An update count other than 1 is logged as a warning,
     * not thrown.
     */
    public <T extends DataObject> void insert(T item) throws SQLException {
        String text = String.format("insert - %s", item.toString());

        Stopwatch s = new Stopwatch();
        Dao dao = getDao(item.getClass());
        int saveId = item.id;
        item.id = 0;

        int numRows = dao.create(item);

        if(numRows == 1){
            if(saveId > 0 && saveId != item.id){
                int updateRows = dao.updateId(item, saveId);
                if(updateRows != 1){
                    Helper.logWarn(CLASS_NAME, "insert", String.format("created %s, updated id on %s item", numRows, updateRows));
                }
            }
        }

        s.logTime(text);
    }

    /**
     * Runs the per-item create and id restore inside callBatchTasks. The early return is needed
     * because the class is read from the first item. No event is posted.
     */
    public <T extends DataObject> void insert(final List<T> items) throws Exception {
        if(items.size() == 0) return;
        final Class<T> clazz = (Class<T>)items.get(0).getClass();

        String text = String.format("insert %s items of '%s' type",items.size(), clazz.getSimpleName());

        Stopwatch s = new Stopwatch();
        final Dao<T,Integer> dao = getDao(clazz);
        dao.callBatchTasks(new Callable<Object>() {

            @Override
            public Object call() throws Exception {

                for (T item : items) {
                    int saveId = item.id;
                    item.id = 0;
                    int numRows = dao.create(item);
                    if(numRows == 1){
                        if(saveId > 0 && saveId != item.id){
                            int updateRows = dao.updateId(item, saveId);
                            if(updateRows != 1){
                                Helper.logWarn(CLASS_NAME, "insert", String.format("created %s, updated id on %s item", numRows, updateRows));
                            }
                        }
                    }
                }

                return null;
            }
        });

        s.logTime(text);
    }

    public <T extends DataObject> boolean delete(Class clazz, T item){
        return deleteById(clazz, item.id);
    }

    /**
     * Returns false when no row was deleted or the delete failed. The Delete event is posted only
     * after a successful delete.
     */
    public <T extends DataObject> boolean deleteById(Class clazz, final Integer id){
        String text = String.format("delete - %s - id:%s", clazz.getSimpleName(), id);

        final Dao<T,Integer> dao = getDao(clazz);
        Stopwatch s = new Stopwatch();
        try {
            int numOfRows = dao.deleteById(id);
            if(numOfRows <= 0) return false;

            actionTaken(clazz, DbAction.Delete, new ArrayList<Integer>(){{ add(id); }});
        }
        catch (SQLException e) {
            Helper.logException(CLASS_NAME, e);
            return false;
        }
        finally {
            s.logTime(text);
        }
        return true;
    }

    public <T extends DataObject> int delete(Class clazz, final List<T> items){
        if(items.size() == 0) return 0;

        String text = String.format("delete - %s - count:%s", clazz.getSimpleName(), items.size());

        final Dao<T,Integer> dao = getDao(clazz);
        Stopwatch s = new Stopwatch();
        try {
            // numOfRows is the number actually removed. Once it is above 0, the DeleteBulk event
            // carries the id of every item passed in, not only those found.
            int numOfRows = dao.delete(items);
            if(numOfRows > 0){
                actionTaken(clazz, DbAction.DeleteBulk, Helper.getIdList(items));
            }
            return numOfRows;

        } catch (SQLException e) {
            Helper.logException(CLASS_NAME, e);

        } finally {
            s.logTime(text);
        }
        return 0;
    }

    /**
     * Empties every listed table but keeps the tables themselves.
     */
    public void clearData() throws SQLException {
        db.clearDataTables();
    }
}
