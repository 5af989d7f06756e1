/*
 * Generic RecyclerView base for the list screens. Subclasses supply a layout id per view type and
 * a holder. This class inflates each row, binds each position to items, and routes clicks and long
 * clicks to the OnAction callback through BaseViewHolder.bind, so subclass holders keep that
 * wiring only by going through bind.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters.Base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.eltedex.mydisneyinfinitycollection.Helper;

import java.util.List;

/**
 * Base of the list screens' adapters. items is the very list the fragment passes in, and topItems
 * its selected rows, which are drawn highlighted.
 */
public abstract class RVAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * onRowSelected's result becomes the long-click return value, telling Android whether the
     * press was consumed. onRowClicked's result is ignored.
     */
    public interface OnAction<T> {
        boolean onRowSelected(T item);
        boolean onRowClicked(T item);
    }

    protected Activity context;
    public List<T> items;
    protected List<T> topItems;
    protected OnAction<T> onAction;

    /**
     * The lists are stored by reference, not copied, so later changes by the caller are what the
     * adapter counts and binds. The raw OnAction is assigned unchecked to OnAction<T>.
     */
    public RVAdapter(Activity context, List<T> items, List<T> topItems, OnAction onAction) {
        this.context = context;
        this.items = items;
        this.topItems = topItems;
        this.onAction = onAction;
    }

    protected abstract RecyclerView.ViewHolder createViewHolder(Activity context, View itemView);

    protected abstract int getLayoutId(int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout parameters but not attached, since
        // RecyclerView attaches rows itself.
        View view = context.getLayoutInflater().inflate(getLayoutId(viewType), parent, false);
        return createViewHolder(context, view);
    }

    /**
     * The cast assumes every holder from createViewHolder is a BaseViewHolder; any other holder
     * type throws ClassCastException here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // Counted live from items, so after changing that list the caller must notify the adapter.
        return items.size();
    }

    protected boolean onRowSelected(T item) {
        // With no callback, a long press is not consumed and returns false.
        return onAction != null && onAction.onRowSelected(item);
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public View view;

        public BaseViewHolder(Activity context, View itemView) {
            super(itemView);
            view = itemView;
        }

        /**
         * A click reports the row as clicked, a long click as selected.
         */
        public void bind(final T item) {
            // Listeners are replaced on each bind, so a recycled view reports its current item
            // rather than the one it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAction != null)
                        onAction.onRowClicked(item);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onRowSelected(item);
                }
            });
        }

        /**
         * A selected row is highlighted; otherwise a gray row gets the gray background.
         */
        protected void setBackgroundColor(T item, boolean isGray) {
            // isGray is inverted because the helper's last parameter is the owned flag, the same
            // one ThreeLineAdapter passes.
            Helper.setBackgroundColor(topItems, item, view, !isGray);
        }
    }
}
