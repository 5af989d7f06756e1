/*
 * Binds any item that supplies three lines of text, an image, and owned and wishlist flags into
 * list_item_three_line. The owned flag drives the background, both text colours and the unowned
 * flag passed to loadImage. Rows found in topItems get their colour through
 * Helper.setBackgroundColor. The sort argument goes to the base, but sortItems ignores it.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Interfaces.IThreeLineWithImage;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.Base.ListAdapter;

import java.util.List;

/**
 * Three-line rows for a plain ListView, drawn as the list screens draw them. A row's item id is
 * its item's id. Rows in topItems are highlighted.
 */
public class ThreeLineAdapter<T extends IThreeLineWithImage> extends ListAdapter<T> {
    /**
     * Rows to highlight; Helper.setBackgroundColor checks each bound item against this list.
     */
    private final List<T> topItems;

    public ThreeLineAdapter(Context context, List<T> items, List<T> topItems, Object sort) {
        super(context, R.layout.list_item_three_line, items, sort);
        this.topItems = topItems;
    }

    @Override
    protected void refreshView(T item, View v) {
        // Read once and reused for the background, the text colours and the image call.
        boolean isOwned = item.isOwned();
        Helper.setBackgroundColor(topItems, item, v, isOwned);
        TextView text1_left = (TextView) v.findViewById(R.id.text1_left);
        TextView text1_right = (TextView) v.findViewById(R.id.text1_right);
        TextView text2_left = (TextView) v.findViewById(R.id.text2_left);
        TextView text2_right = (TextView) v.findViewById(R.id.text2_right);
        TextView text3 = (TextView) v.findViewById(R.id.text3);
        text1_left.setText(item.getLine1Left());
        text1_right.setText(item.getLine1Right());
        text2_left.setText(item.getLine2Left());
        text2_right.setText(item.getLine2Right());
        text3.setText(item.getLine3());
        // The four upper fields share the dark text colouring, while text3 takes the lighter one.
        App.h.setTextColorDark(isOwned, text1_left, text1_right, text2_left, text2_right);
        Helper.setTextColorLight(text3, isOwned);
        App.h.loadImage(v.getContext(), item.getImage(), !isOwned, (ImageView) v.findViewById(R.id.image1));
        // The favourite icon follows the wishlist flag; GONE frees its space when unset.
        v.findViewById(R.id.image_favorite).setVisibility(item.isWishlist() ? View.VISIBLE : View.GONE);
        // The video icon is always hidden in these rows, whatever the item.
        v.findViewById(R.id.image_youtube).setVisibility(View.GONE);
    }

    @Override
    protected List<T> sortItems(List<T> items, Object sort) {
        // Ignores sort and returns the list as given.
        return items;
    }
}
