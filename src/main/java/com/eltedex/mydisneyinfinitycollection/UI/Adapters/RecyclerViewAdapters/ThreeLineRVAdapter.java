/*
 * Shows items with three text lines and an image in RecyclerView rows through the RVAdapter base,
 * using one layout for every view type. Binding fills the four corner texts and the third line and
 * colours the text by ownership. It also loads the image, marks wishlisted items and picks a
 * YouTube icon by video count. A tap on the image calls onRowSelected with the item bound to that
 * row.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Interfaces.IThreeLineWithImage;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters.Base.RVAdapter;

import java.util.List;

public class ThreeLineRVAdapter<T extends IThreeLineWithImage> extends RVAdapter<T> {
    public ThreeLineRVAdapter(Activity context, List<T> items, List<T> topItems, OnAction onAction) {
        super(context, items, topItems, onAction);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(Activity context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    @Override
    protected int getLayoutId(int viewType) {
        // viewType is ignored; every row uses the same layout.
        return R.layout.list_item_three_line;
    }

    private class ViewHolder extends BaseViewHolder {
        public TextView text1_left = null;
        public TextView text1_right = null;
        public TextView text2_left = null;
        public TextView text2_right = null;
        public TextView text3 = null;
        public ImageView image1 = null;
        public ImageView image_favorite = null;
        public ImageView image_youtube = null;

        public ViewHolder(Activity context, View itemView) {
            super(context, itemView);

            text1_left = (TextView) itemView.findViewById(R.id.text1_left);
            text1_right = (TextView) itemView.findViewById(R.id.text1_right);
            text2_left = (TextView) itemView.findViewById(R.id.text2_left);
            text2_right = (TextView) itemView.findViewById(R.id.text2_right);
            text3 = (TextView) itemView.findViewById(R.id.text3);
            image1 = (ImageView) itemView.findViewById(R.id.image1);
            image_favorite = (ImageView) itemView.findViewById(R.id.image_favorite);
            image_youtube = (ImageView) itemView.findViewById(R.id.image_youtube);
        }

        /**
         * item is final so the click listener created at the end of this method can capture it.
         */
        public void bind(final T item) {
            super.bind(item);

            boolean isOwned = item.isOwned();

            // Background and image both receive the inverse of ownership, so the flag is true for
            // items not owned.
            setBackgroundColor(item, !item.isOwned());

            text1_left.setText(item.getLine1Left());
            text1_right.setText(item.getLine1Right());
            text2_left.setText(item.getLine2Left());
            text2_right.setText(item.getLine2Right());
            text3.setText(item.getLine3());

            // The four upper texts share one dark-colour call, while the third line gets the light
            // variant. Both are switched by the same ownership flag.
            App.h.setTextColorDark(isOwned, text1_left, text1_right, text2_left, text2_right);
            Helper.setTextColorLight(text3, isOwned);

            App.h.loadImage(view.getContext(), item.getImage(), !item.isOwned(), image1);

            // Set on every bind so a recycled row does not keep its previous item's marker.
            image_favorite.setVisibility(item.isWishlist() ? View.VISIBLE : View.GONE);

            // Video count picks the icon: 0 hides it, 1 shows the single-play drawable, and any
            // larger count shows the multiple-play drawable, e.g. 3 videos give the multiple icon.
            if (item.getVideoCount() == 0)
                image_youtube.setVisibility(View.GONE);
            else if (item.getVideoCount() == 1) {
                image_youtube.setImageDrawable(App.context.getResources().getDrawable(R.drawable.ic_youtube_play_grey600_24dp));
                image_youtube.setVisibility(View.VISIBLE);
            } else {
                image_youtube.setImageDrawable(App.context.getResources().getDrawable(R.drawable.ic_youtube_play_multiple_grey600_24dp));
                image_youtube.setVisibility(View.VISIBLE);
            }

            // A new listener replaces the old one on each bind, so a recycled row's image reports
            // the item now shown rather than the one it held before.
            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowSelected(item);
                }
            });
        }
    }
}
