/*
 * Shows adventures in RecyclerView rows through the shared RVAdapter base, with one row layout for
 * every view type. Each row shows the adventure's name, series and description. Text colours
 * depend on whether the adventure has no characters or App.h reports them all owned. Up to two
 * character images appear on the right.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Adventure;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters.Base.RVAdapter;

import java.util.List;

public class AdventureRVAdapter extends RVAdapter<Adventure> {
    public AdventureRVAdapter(Activity context, List<Adventure> items, List<Adventure> topItems, OnAction onAction) {
        super(context, items, topItems, onAction);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(Activity context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    @Override
    protected int getLayoutId(int viewType) {
        // viewType is ignored; every row uses the same layout.
        return R.layout.list_item_adventure;
    }

    /**
     * Looks up its views once when created, so bind only has to set their content each time a row
     * is reused.
     */
    private class ViewHolder extends BaseViewHolder {
        public TextView text1 = null;
        public TextView text2 = null;
        public TextView text3 = null;
        public ImageView image_right1 = null;
        public ImageView image_right2 = null;


        public ViewHolder(Activity context, View itemView) {
            super(context, itemView);

            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            text3 = (TextView) itemView.findViewById(R.id.text3);
            image_right1 = (ImageView) itemView.findViewById(R.id.image1);
            image_right2 = (ImageView) itemView.findViewById(R.id.image2);
        }

        public void bind(Adventure adventure) {
            super.bind(adventure);

            boolean allOwned = App.h.hasOwned(adventure.characters);

            text1.setText(adventure.name);
            text2.setText(adventure.serie.name);
            text3.setText(adventure.description);

            // An adventure with no characters is coloured the same way as one whose characters are
            // all owned.
            Helper.setTextColorDark(text1, adventure.characters.size() == 0 || allOwned);
            Helper.setTextColorDark(text2, adventure.characters.size() == 0 || allOwned);
            Helper.setTextColorLight(text3, adventure.characters.size() == 0 || allOwned);

            // Both images are hidden first because a recycled holder may still show a previous
            // adventure's images. Only as many are shown again as there are characters, e.g. one
            // character shows image_right1 and leaves image_right2 hidden.
            image_right1.setVisibility(View.GONE);
            image_right2.setVisibility(View.GONE);

            if (adventure.characters.size() > 0) {
                loadCharacterImage(adventure.characters.get(0), image_right1);

                if (adventure.characters.size() > 1)
                    loadCharacterImage(adventure.characters.get(1), image_right2);
            }
        }

        /**
         * Makes the view visible, then loads the character's image. The flag passed is true when
         * the character is not owned.
         */
        private void loadCharacterImage(com.eltedex.mydisneyinfinitycollection.Objects.Data.Character c, ImageView imageView) {
            imageView.setVisibility(View.VISIBLE);
            App.h.loadImage(imageView.getContext(), c.getImage(), !c.isOwned(), imageView);
        }
    }
}
