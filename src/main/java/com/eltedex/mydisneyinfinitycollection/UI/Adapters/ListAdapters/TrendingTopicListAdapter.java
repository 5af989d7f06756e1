/*
 * Rows for forum topics showing the title, the forum and starter, and the reply count with the
 * formatted last-post time. A new marker is set by comparing each topic's last post with a cutoff
 * date stored at construction.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Objects.TrendingTopic;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.Base.ListAdapter;

import java.util.Date;
import java.util.List;

/**
 * Active forum topics. A topic whose last post is after previousLastPost, or every topic when
 * there is no such date, is marked new.
 */
public class TrendingTopicListAdapter extends ListAdapter<TrendingTopic> {
    /**
     * Cutoff for the new marker; null marks every row new.
     */
    private final Date previousLastPost;

    public TrendingTopicListAdapter(Activity activity, List<TrendingTopic> items, Date previousLastPost) {
        super(activity, R.layout.list_item_trending_topic, items, null);
        this.previousLastPost = previousLastPost;
    }

    @Override
    protected void refreshView(TrendingTopic topic, View v) {
        ((TextView) v.findViewById(R.id.text1)).setText(topic.getTitle());
        ((TextView) v.findViewById(R.id.text2)).setText(topic.getForum() + " - " + topic.getTopicStarter());
        ((TextView) v.findViewById(R.id.text3)).setText(topic.getReplies() + " - " + App.h.convertToUIString(topic.last_post, ""));
        // Example with a cutoff of 10:00: a topic last posted at 10:05 is new. One posted at
        // exactly 10:00 is not, since after is strict. A topic with a null last_post is new only
        // when there is no cutoff.
        boolean isNew = previousLastPost == null || (topic.last_post != null && topic.last_post.after(previousLastPost));
        v.findViewById(R.id.text_new).setVisibility(isNew ? View.VISIBLE : View.GONE);
    }

    @Override
    protected List<TrendingTopic> sortItems(List<TrendingTopic> items, Object o) {
        return items;
    }
}
