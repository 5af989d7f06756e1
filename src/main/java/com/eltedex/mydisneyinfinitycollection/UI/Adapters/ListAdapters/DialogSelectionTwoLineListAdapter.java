/*
 * Feeds selection dialogs using the platform's built-in two-line row layout, filling its text1 and
 * text2 views from each ListItem. No sort options are passed to the base.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.Objects.ListItem;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.Base.ListAdapter;

import java.util.List;

/**
 * Two lines per item, its text and subtext, in the order given.
 */
public class DialogSelectionTwoLineListAdapter extends ListAdapter<ListItem> {
    public DialogSelectionTwoLineListAdapter(Context context, List<ListItem> items) {
        // Null sort options; sortItems ignores them anyway.
        super(context, android.R.layout.simple_list_item_2, items, null);
    }

    @Override
    protected void refreshView(ListItem item, View v) {
        ((TextView) v.findViewById(android.R.id.text1)).setText(item.text);
        ((TextView) v.findViewById(android.R.id.text2)).setText(item.subtext);
    }

    @Override
    protected List<ListItem> sortItems(List<ListItem> items, Object o) {
        // Returns the same list object unsorted, so the base shows rows exactly as the caller
        // arranged them.
        return items;
    }
}
