/*
 * Shows a list of two-line entries, with an optional title, and when one is tapped runs that
 * entry's own action if it has one, otherwise the dialog-wide OnAction. The two-argument
 * constructor leaves onAction null, so with it every entry needs its own action. onCreate passes
 * the item list, which is null after a rebuild through the empty constructor, to
 * App.h.closeIfRebuilt.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Objects.ListItem;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.DialogSelectionTwoLineListAdapter;

import java.util.List;

public class SelectFromTwoLineListDialog extends DialogFragment {
    private List<ListItem> items;
    private String title;

    private OnAction onAction;

    public SelectFromTwoLineListDialog() {}

    public SelectFromTwoLineListDialog(String title, List<ListItem> items) {
        this.title = title;
        this.items = items;
    }
    public SelectFromTwoLineListDialog(String title, List<ListItem> items, OnAction onAction) {
        this.title = title;
        this.items = items;
        this.onAction = onAction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.h.closeIfRebuilt(this, items);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (title != null) builder.setTitle(title);

        builder.setAdapter(new DialogSelectionTwoLineListAdapter(getActivity(), items), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The which index is the tapped row's position in an adapter built over this same
                // list, so it indexes items directly; the alert dialog closes itself after an
                // adapter item click.
                ListItem selected = items.get(which);
                if (selected.onAction != null) selected.onAction.OnSelected();
                else onAction.onItemClicked(selected);
            }
        });

        return builder.create();
    }

    public interface OnAction{
        void onItemClicked(ListItem selected);
    }
}
