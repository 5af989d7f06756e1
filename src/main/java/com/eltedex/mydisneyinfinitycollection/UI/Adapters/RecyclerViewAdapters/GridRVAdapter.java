/*
 * Shows items that supply line text, an image, ownership, wishlist and video data as grid cells
 * through the RVAdapter base. Each bind sets the background and image by ownership and fills the
 * two text lines. It shows a favourite marker for wishlisted items and a YouTube icon whose
 * drawable depends on the video count. Every visible state is set on each bind, so a recycled cell
 * never keeps the look of its previous item.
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

public class GridRVAdapter<T extends IThreeLineWithImage> extends RVAdapter<T> {
    public GridRVAdapter(Activity context, List<T> items, List<T> topItems, OnAction onAction) {
        super(context, items, topItems, onAction);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(Activity context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    @Override
    protected int getLayoutId(int viewType) {
        // viewType is ignored; every cell uses the same layout.
        return R.layout.grid_item;
    }


    private class ViewHolder extends BaseViewHolder {
        public TextView text1 = null;
        public TextView text2 = null;
        public ImageView image1 = null;
        public ImageView image_favorite = null;
        public ImageView image_youtube = null;


        public ViewHolder(Activity context, View itemView) {
            super(context, itemView);

            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            image1 = (ImageView) itemView.findViewById(R.id.image1);
            image_favorite = (ImageView) itemView.findViewById(R.id.image_favorite);
            image_youtube = (ImageView) itemView.findViewById(R.id.image_youtube);
        }

        public void bind(T item) {
            super.bind(item);

            boolean isOwned = item.isOwned();

            // Background and image both receive the inverse of ownership, so the flag is true for
            // items not owned.
            setBackgroundColor(item, !item.isOwned());

            text1.setText(item.getLine1Left());
            text2.setText(item.getLine1Right());

            // Only text1 gets its colour set here; text2 keeps the colour its layout gives it.
            Helper.setTextColorLight(text1, isOwned);

            App.h.loadImage(view.getContext(), item.getImage(), !item.isOwned(), image1);

            // Set on every bind so a recycled cell does not keep its previous item's marker.
            image_favorite.setVisibility(item.isWishlist() ? View.VISIBLE : View.GONE);

            // Video count picks the icon: 0 hides it, 1 shows the single-play drawable, and 2 or
            // more show the multiple-play drawable. Visibility is set again in both shown cases
            // because a recycled cell may have hidden it.
            if (item.getVideoCount() == 0)
                image_youtube.setVisibility(View.GONE);
            else if (item.getVideoCount() == 1) {
                image_youtube.setImageDrawable(App.context.getResources().getDrawable(R.drawable.ic_youtube_play_grey600_24dp));
                image_youtube.setVisibility(View.VISIBLE);
            } else {
                image_youtube.setImageDrawable(App.context.getResources().getDrawable(R.drawable.ic_youtube_play_multiple_grey600_24dp));
                image_youtube.setVisibility(View.VISIBLE);
            }
        }
    }
}
