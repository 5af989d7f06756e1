/*
 * Shows capsules grouped in an expandable list inside an alert dialog that has one close button,
 * and once the dialog closes it asks the host playset screen to recount red and green capsules.
 * The items and title come only from the two-argument constructor. When the framework rebuilds the
 * fragment through the empty constructor, both stay null, and onCreate hands that null list to
 * App.h.closeIfRebuilt. Subclasses override onDismiss and call this one before their own refresh.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.Base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Capsule;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.PlaysetDetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ExpandListAdapter.CapsuleExpandListAdapter;

import java.util.List;

public class CapsuleCheckListDialog extends DialogFragment {

    private List<Capsule> _items;
    private String _title;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.list_expand, null);
        ExpandableListView expandableListView = (ExpandableListView) view.findViewById(R.id.list_expand);
        // The adapter gets the caller's capsule list object itself and exposes one expand flag per
        // group in _expandGroup.
        CapsuleExpandListAdapter expandListAdapter = new CapsuleExpandListAdapter(getActivity(), _items);
        expandableListView.setAdapter(expandListAdapter);
        // Groups are expanded only after setAdapter, because expandGroup acts on the adapter's
        // groups; index i opens exactly when flag i is true, so flags [true, false, true] open
        // groups 0 and 2.
        for (int i = 0; i < expandListAdapter._expandGroup.size(); i++) {
            if (expandListAdapter._expandGroup.get(i))
                expandableListView.expandGroup(i);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A null title is passed to the builder as is, unlike CheckListDialog, which skips null or
        // empty titles.
        builder.setTitle(_title);
        builder.setView(view);
            builder.setPositiveButton(App.context.getString(R.string.close), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        return builder.create();
    }

    public CapsuleCheckListDialog() {}

    public CapsuleCheckListDialog(List<Capsule> items, String title) {
        _items = items;
        _title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.h.closeIfRebuilt(this, _items);
    }

    /**
     * Lets the fragment go and refreshes both capsule counts. The host activity must be a
     * PlaysetDetailActivity or the cast throws. A dialog closed as its host is torn down, as on a
     * rotation, reports here once the fragment has left that host, so nothing is refreshed then.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (isAdded()) {
            ((PlaysetDetailActivity) getActivity()).changed_RedCapsulesFoundCount();
            ((PlaysetDetailActivity) getActivity()).changed_GreenCapsulesFoundCount();
        }
    }
}
