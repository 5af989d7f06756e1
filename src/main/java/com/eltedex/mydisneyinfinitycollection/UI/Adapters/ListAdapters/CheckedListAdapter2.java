package com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters;

import android.content.Context;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DIObject;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.CheckListAdapter.Base.CheckListAdapter;

import java.util.List;

/**
 * One box per item, ticked while an item with its id is in selectedItems (the "Toy Box Only" play
 * set is a new object on each call). Ticking adds the item to the caller's list and unticking
 * removes it, in place. Items keep the order they are given in.
 */
public class CheckedListAdapter2<T extends DIObject> extends CheckListAdapter<T> {
    private final List<T> selectedItems;

    public CheckedListAdapter2(Context context, List<T> items, List<T> selectedItems) {
        super(context, items, null);
        this.selectedItems = selectedItems;
    }

    @Override
    protected List<T> sortItems(List<T> list, Object options) {
        return list;
    }

    @Override
    protected boolean isChecked(T item) {
        return App.h.getById(selectedItems, item.id) != null;
    }

    @Override
    protected void update(T item, boolean isChecked) {
        if (!isChecked)
            App.h.remove(selectedItems, item);
        else if (!isChecked(item))
            selectedItems.add(item);
    }
}
