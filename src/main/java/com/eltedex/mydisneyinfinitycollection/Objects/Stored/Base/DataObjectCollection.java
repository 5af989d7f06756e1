/*
 * An ArrayList of stored records that also keeps a Hashtable from id to item, so that once an item
 * is indexed, lookups by id skip the scan. Each single-item add, set and remove updates that index
 * and calls the addInternal/removeInternal hooks, which subclasses may override. The static get
 * builds an instance whose hooks do nothing.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Stored.Base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

public class DataObjectCollection<T extends DataObject> extends ArrayList<T> {

    public static <G extends DataObject> DataObjectCollection get(List<G> list) {
        DataObjectCollection<G> collection = new DataObjectCollection<G>(list) {
            @Override
            protected void addInternal(G item) {

            }

            @Override
            protected void removeInternal(G item) {

            }
        };
        return collection;
    }

    /**
     * Holds items whose id was above 0 when added, plus items that getById found by scanning. Both
     * constructors create it before any add runs, because add writes to it.
     */
    private Hashtable<Integer, T> hash_by_id;

    public DataObjectCollection() {
        this.hash_by_id = new Hashtable<Integer, T>();
    }

    public DataObjectCollection(List<T> list) {
        super(list.size());
        this.hash_by_id = new Hashtable<Integer, T>(list.size());
        for (T item : list)
            add(item);
    }

    /**
     * Id 0 always yields null. On an index miss it scans the list and caches the hit. For example,
     * an item added with id 0 and later given id 5 by the database is found by getById(5) and
     * indexed then.
     */
    public T getById(int id) {
        if (id == 0)
            return null;

        if (!this.hash_by_id.containsKey(id)) {
            T result = this.searchForItemWithId(id);
            if (result != null)
                this.hash_by_id.put(id, result);
        }

        return this.hash_by_id.get(id);
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        return false;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        return false;
    }

    protected void addInternal(T item) { }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return false;
    }

    protected void removeInternal(T item) { }

    private T searchForItemWithId(int id) {
        for (T item : this)
            if (item.id == id)
                return item;

        return null;
    }

    @Override
    public void add(int index, T item) {
        this.addInternal(item);
        if (item.id > 0)
            this.hash_by_id.put(item.id, item);
        super.add(index, item);
    }

    @Override
    public boolean add(T item) {
        this.addInternal(item);
        if (item.id > 0)
            this.hash_by_id.put(item.id, item);
        return super.add(item);
    }

    @Override
    public T set(int index, T item) {
        // The old item's id is removed from the index before the new item is indexed, so replacing
        // an item with one of the same id leaves the new item indexed.
        T result = this.get(index);
        this.removeInternal(result);
        this.hash_by_id.remove(result.id);
        this.addInternal(item);
        if (item.id > 0)
            this.hash_by_id.put(item.id, item);
        return super.set(index, item);
    }

    @Override
    public void clear() {
        // Empties the index without calling removeInternal for each item.
        this.hash_by_id.clear();
        super.clear();
    }

    @Override
    public T remove(int index) {
        T result = this.get(index);
        this.removeInternal(result);
        this.hash_by_id.remove(result.id);
        return super.remove(index);
    }

    @Override
    public boolean remove(Object object) {
        T item = (T)object;
        this.removeInternal(item);
        this.hash_by_id.remove(item.id);
        return super.remove(object);
    }
}
