/*
 * Draws each drawer entry into list_item_navigation. Text size and indent depend on whether the
 * item is a sub-item, and the new marker follows the item's new_items_found flag. The list order
 * is left as given.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Objects.NavigationItem;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.Base.ListAdapter;

import java.util.List;

/**
 * The drawer's sections. Sub-items are drawn smaller and indented, and an item with new content
 * carries the "new" mark.
 */
public class NavigationListAdapter extends ListAdapter<NavigationItem> {
    public NavigationListAdapter(Context context, List<NavigationItem> items) {
        super(context, R.layout.list_item_navigation, items, null);
    }

    @Override
    protected void refreshView(NavigationItem item, View v) {
        TextView text1 = (TextView) v.findViewById(R.id.text1);
        text1.setText(item.getTitle());
        // Sub-items get 14sp text and top-level items 16sp.
        text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.isSubitem() ? 14 : 16);
        // Only the left padding changes: 32dp for sub-items and 16dp otherwise, converted to
        // pixels. The other three sides keep the layout's values.
        text1.setPadding(App.h.dpToPx(item.isSubitem() ? 32 : 16), text1.getPaddingTop(), text1.getPaddingRight(), text1.getPaddingBottom());
        // GONE rather than INVISIBLE, so a hidden marker takes no room in the row.
        v.findViewById(R.id.text_new).setVisibility(item.new_items_found ? View.VISIBLE : View.GONE);
    }

    @Override
    protected List<NavigationItem> sortItems(List<NavigationItem> items, Object o) {
        return items;
    }
}
