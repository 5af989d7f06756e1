/*
 * Lists how-to entries in RecyclerView rows through the RVAdapter base, each row showing the name
 * and description of the entry's video.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.Objects.Data.HowTo;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters.Base.RVAdapter;

import java.util.List;

public class HowToRVAdapter extends RVAdapter<HowTo> {
    public HowToRVAdapter(Activity context, List<HowTo> items, List<HowTo> topItems, OnAction onAction) {
        super(context, items, topItems, onAction);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(Activity context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.list_item_how_to;
    }


    /**
     * Holds the two text views found once at creation. bind overwrites both on every call, so a
     * recycled row never keeps old text.
     */
    private class ViewHolder extends BaseViewHolder {
        public TextView text1 = null;
        public TextView text2 = null;


        public ViewHolder(Activity context, View itemView) {
            super(context, itemView);

            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
        }

        public void bind(HowTo item) {
            super.bind(item);

            // Reads through item.video, so every HowTo bound here needs a non-null video.
            text1.setText(item.video.name);
            text2.setText(item.video.description);
        }
    }
}
