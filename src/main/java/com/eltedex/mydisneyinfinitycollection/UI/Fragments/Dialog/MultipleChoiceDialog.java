/*
 * Generic multi-select dialog with a caller-chosen title and layout. It fills the layout's
 * ListView with a CheckedListAdapter2 over items and selectedItems. Its single Close button calls
 * OnAction.onClose and then dismisses.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.CheckedListAdapter2;

import java.util.ArrayList;
import java.util.List;

public class MultipleChoiceDialog<T> extends DialogFragment {
    public interface OnAction<T> {
        void onClose();
    }
    private String title;
    private List<T> items;
    private List<T> selectedItems;
    private List<T> originalSelectedItems;
    private int layoutId;
    /**
     * Called from Close without checking, so it must be non-null whenever the dialog is shown.
     */
    private OnAction onAction;

    /**
     * After re-creation through this constructor, title, items, selectedItems and onAction are all
     * null.
     */
    public MultipleChoiceDialog() {}

    public MultipleChoiceDialog(String title, int layoutId, List<T> items, List<T> selectedItems, MultipleChoiceDialog.OnAction onAction) {
        this.title = title;
        this.items = items;
        this.selectedItems = selectedItems;
        // The snapshot is a separate copy, taken only when a selection list was given.
        if (selectedItems != null) {
            this.originalSelectedItems = new ArrayList<>(selectedItems);
        }
        this.onAction = onAction;
        this.layoutId = layoutId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the helper this fragment and items, which is null after a re-creation through the
        // no-argument constructor.
        App.h.closeIfRebuilt(this, items);
    }

    //region - Internal Methods
    protected void sortCollection(List<T> collection) {
        App.h.sortDefault(collection);
    }
    //endregion

    //region - Actions

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        // The caller's layout must contain a ListView with id list, because resetAdapter uses it
        // directly.
        final View view = inflater.inflate(layoutId, null);
        ListView list = (ListView)view.findViewById(R.id.list);
        resetAdapter(list);
        builder.setView(view);
        builder.setPositiveButton(App.context.getString(R.string.close), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // onClose runs before the dialog is dismissed.
                onAction.onClose();
                dialog.dismiss();
            }
        });
        return builder.create();
    }
    /**
     * A freshly inflated ListView has no adapter, so from onCreateDialog only setAdapter has an
     * effect. The new adapter receives the same items and selectedItems references this dialog
     * holds.
     */
    private void resetAdapter(ListView list) {
        if (list.getAdapter() != null) {
            ((ArrayAdapter)list.getAdapter()).notifyDataSetChanged();
        }
        list.setAdapter(new CheckedListAdapter2(getActivity(), items, selectedItems));
    }
    //endregion
}
