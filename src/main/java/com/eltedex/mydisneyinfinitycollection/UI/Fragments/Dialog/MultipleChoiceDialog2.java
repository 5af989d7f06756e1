/*
 * Lets the user tick items of a list and writes the result straight into the selection list the
 * caller passed in, then reports through onSave when Clear or Close is pressed. An empty item list
 * shows emptyText with only the Close button. onCreate passes the item list, which is null after a
 * rebuild through the empty constructor, to App.h.closeIfRebuilt.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DIObject;

import java.util.List;

public class MultipleChoiceDialog2<T extends DIObject> extends DialogFragment{
    private List<T> items;
    private List<T> selectedItems;
    private String emptyText;

    private DialogInterface.OnClickListener onSave;
    public MultipleChoiceDialog2() {}

    public MultipleChoiceDialog2(List<T> items, List<T> selectedItems, String emptyText, DialogInterface.OnClickListener onSave) {
        this.items = items;
        this.selectedItems = selectedItems;
        this.emptyText = emptyText;
        this.onSave = onSave;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.h.closeIfRebuilt(this, items);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (items.size() > 0 ) {
            // Initial ticks come from selectedItems.contains, so the labels from
            // convertToStringArray must follow the order of items for box i to mean item i.
            boolean[] checkedItems = new boolean[items.size()];
            for (int i = 0; i < items.size(); i++)
            {
                 checkedItems[i] = selectedItems.contains(items.get(i));
            }
            builder.setMultiChoiceItems(App.h.convertToStringArray(items), checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // Each toggle edits selectedItems in place and keeps it free of
                            // duplicates: unticking removes the item if it is present, and ticking
                            // adds it only if it is absent.
                            if (!isChecked) {
                                if (selectedItems.contains(items.get(which))) selectedItems.remove(items.get(which));
                            } else if (!selectedItems.contains(items.get(which))){
                                selectedItems.add(items.get(which));
                            }
                        }
                    });
            builder.setNegativeButton("Clear", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The list is emptied before onSave runs, so the callback sees no selection.
                    selectedItems.clear();
                    onSave.onClick(dialog, which);
                }
            });
        } else {
            builder.setMessage(emptyText);
        }

        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onSave.onClick(dialog, which);
            }
        });
        return builder.create();
    }
}
