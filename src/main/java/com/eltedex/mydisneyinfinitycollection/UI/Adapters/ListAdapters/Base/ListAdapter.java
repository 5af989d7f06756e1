/*
 * Base for ArrayAdapter lists whose rows are filled by a subclass: the constructor gives the list
 * to ArrayAdapter and keeps the result of the subclass's sortItems, and getView reuses or inflates
 * a row view, then hands it with the item at that position to refreshView.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.Base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DIObject;

import java.util.List;

public abstract class ListAdapter<T> extends ArrayAdapter<T> {
    private final Context _context;
    private final List<T> _items;
    private final int _itemLayout;

    public ListAdapter(Context context, int itemLayoutId, List<T> items, Object sort) {
        super(context, itemLayoutId, items);

        _context = context;
        // sortItems runs inside this constructor, before any subclass constructor body, so it can
        // rely only on its arguments and not on subclass fields.
        _items = sortItems(items, sort);
        _itemLayout = itemLayoutId;
    }

    protected abstract void refreshView(T item, View v);
    protected abstract List<T> sortItems(List<T> items, Object o);

    @Override
    public long getItemId(int position) {
        T item = _items.get(position);
        // Data objects report their own id; any other item type falls back to its row index, e.g.
        // position 4 gives 4.
        return item instanceof DIObject ? ((DIObject)item).id : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled view is refilled as is; only when none is passed is a new one inflated from
        // the row layout.
        if (view == null)
            view = ((LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(_itemLayout, null, false);

        refreshView(_items.get(position), view);

        return view;
    }
}
