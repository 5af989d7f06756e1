/*
 * Base for dialogs that show a flat list of items with a close button, where each subclass
 * supplies the row adapter through getAdapter. The list and title are set only by the two-argument
 * constructor. onCreate passes the list, which is null after a rebuild through the empty
 * constructor, to App.h.closeIfRebuilt before any dialog is built.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.Base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.Base.ListAdapter;

import java.util.List;

public abstract class CheckListDialog<T> extends DialogFragment {

    private List<T> _items;
    private String _title;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.list, null);

        ListView listView = (ListView) view.findViewById(R.id.list);
        // getAdapter receives the caller's list object itself, not a copy.
        listView.setAdapter(getAdapter(_items));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The title bar is left out when the title is null or empty, as with VaultCheckListDialog,
        // which passes null.
        if (_title != null && !_title.isEmpty()) builder.setTitle(_title);
        builder.setView(view);
            builder.setPositiveButton(App.context.getString(R.string.close), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        return builder.create();
    }

    protected abstract ListAdapter getAdapter(List<T> items);

    public CheckListDialog() {}

    public CheckListDialog(List<T> items, String title) {
        _items = items;
        _title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.h.closeIfRebuilt(this, _items);
    }
}
