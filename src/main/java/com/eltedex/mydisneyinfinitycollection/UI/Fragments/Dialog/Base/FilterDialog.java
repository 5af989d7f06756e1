/*
 * Helpers for filter dialogs that label spinner entries from string-value pairs, open
 * multiple-choice pickers, and show a clear button only while some filter is set. Subclasses must
 * assign action_clear_filter before setClearFilter or setFilterText runs, and must supply
 * hasFilter, resetFilter and refreshView_Filter. Both clearing and closing a picker end in
 * refreshView_Filter.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.Base;

import android.app.DialogFragment;
import android.util.Pair;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.MultipleChoiceDialog;

import java.util.List;

public abstract class FilterDialog extends DialogFragment {
    protected View action_clear_filter;

    /**
     * Returns the first element of each pair as a label, so entry i of the result matches entry i
     * of the list; each element must be a Pair whose first is a String, or the cast throws.
     */
    protected String[] getStringArray(List nullableList) {
        String[] stringArray = new String[nullableList.size()];
        for (int i = 0; i < nullableList.size(); i++) {
            stringArray[i] = (String) ((Pair) nullableList.get(i)).first;
        }

        return stringArray;
    }

    protected <T> void loadSpinner(Spinner spinner, String[] items, List<Pair<String,T>> nullableList, T selected) {
        ArrayAdapter ad = new ArrayAdapter(getActivity(), R.layout.dropdown_item_small, items);
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(ad);

        // The labels and the pair list must be in the same order, since the index found here
        // selects a label. Values are compared with ==, so only the same instance matches, and
        // with no match the spinner keeps the position the adapter gave it.
        for (int i = 0; i < nullableList.size(); i++) {
            if (nullableList.get(i).second == selected) {
                spinner.setSelection(i);
                break;
            }
        }
    }


    protected <T> void showSelectionDialog(final TextView textView, List<T> items, List<T> selected) {
        MultipleChoiceDialog multipleChoiceDialog = new MultipleChoiceDialog<>(textView.getHint().toString(), R.layout.dialog_select, items, selected, new MultipleChoiceDialog.OnAction<T>() {
            @Override
            public void onClose() {
                refreshView_Filter();
            }
        });

        App.h.showDialog(getActivity(), multipleChoiceDialog);
    }

    protected void setFilterText(TextView textView, List items) {
        setClearFilter();
        textView.setText(Helper.join(items));
    }

    protected abstract boolean hasFilter();

    protected void setClearFilter() {
        if (hasFilter()) {
            action_clear_filter.setVisibility(View.VISIBLE);
            action_clear_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetFilter();
                    refreshView_Filter();
                }
            });
        } else {
            action_clear_filter.setVisibility(View.INVISIBLE);
            action_clear_filter.setOnClickListener(null);
        }
    }

    protected abstract void resetFilter();
    protected abstract void refreshView_Filter();
}
