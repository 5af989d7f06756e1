/*
 * Shows each backup file name in the platform's single-line row; the name string is the row's only
 * data.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.Base.ListAdapter;

import java.util.List;

/**
 * One row per backup file name, in the order given (newest first).
 */
public class RestoreListAdapter extends ListAdapter<String> {
    public RestoreListAdapter(Activity activity, List<String> fileNames) {
        // No sort options are passed, and sortItems does not reorder the names.
        super(activity, android.R.layout.simple_list_item_1, fileNames, null);
    }

    @Override
    protected void refreshView(String fileName, View v) {
        ((TextView) v.findViewById(android.R.id.text1)).setText(fileName);
    }

    @Override
    protected List<String> sortItems(List<String> items, Object o) {
        return items;
    }
}
