/*
 * Fills list_item_news rows from NewsItem fields, putting the title, date text and short
 * description into text1, text2 and text3. Items keep their incoming order.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.Objects.NewsItem;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.Base.ListAdapter;

import java.util.List;

/**
 * News articles as the site lists them: title, date and text.
 */
public class NewsListAdapter extends ListAdapter<NewsItem> {
    public NewsListAdapter(Activity activity, List<NewsItem> items) {
        // No sort options are passed, and sortItems returns the list unchanged.
        super(activity, R.layout.list_item_news, items, null);
    }

    @Override
    protected void refreshView(NewsItem item, View v) {
        ((TextView) v.findViewById(R.id.text1)).setText(item.title);
        ((TextView) v.findViewById(R.id.text2)).setText(item.date);
        ((TextView) v.findViewById(R.id.text3)).setText(item.description_short);
    }

    @Override
    protected List<NewsItem> sortItems(List<NewsItem> items, Object o) {
        // Identity sort: the same list object comes back, unsorted.
        return items;
    }
}
