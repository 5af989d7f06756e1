/*
 * Asks for a from-to number range in two text fields and reports it through OnAction when Close or
 * Clear is pressed, with -1 standing for an empty bound. The start values and the title are read
 * from the arguments bundle under FROM, TO and TITLE, so arguments must be set before the dialog
 * is shown. onCreate passes onAction, which is null after a rebuild through the empty constructor,
 * to App.h.closeIfRebuilt.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.R;

public class RangeDialog extends DialogFragment {
    public static final String FROM = "FROM";
    public static final String TO = "TO";
    public static final String TITLE = "TITLE";

    private EditText edit_from, edit_to;

    private final OnAction onAction;

    public RangeDialog() {
        this.onAction = null;
    }

    public RangeDialog(OnAction onAction) {
        this.onAction = onAction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.h.closeIfRebuilt(this, onAction);
    }

    public int getFrom() {
        // An empty field gives -1; any other text is parsed with Integer.parseInt.
        if (Helper.isNullOrEmpty(edit_from.getText())) return -1;
        return Integer.parseInt(edit_from.getText().toString());
    }

    public int getTo() {
        if (Helper.isNullOrEmpty(edit_to.getText())) return -1;
        int to = Integer.parseInt(edit_to.getText().toString());
        // An upper bound below the lower one is raised to it: from 10 and to 5 gives 10. An empty
        // from (-1) leaves a to of 5 as 5, and an empty to stays -1 whatever from is.
        return to < getFrom() ? getFrom() : to;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_number_range, null);
        edit_from = (EditText) view.findViewById(R.id.edit_from);
        edit_to = (EditText) view.findViewById(R.id.edit_to);

        // A missing or negative start value leaves the field empty, matching the -1 used for no
        // bound.
        if (getArguments().containsKey(FROM) && getArguments().getInt(FROM) >= 0) edit_from.setText(String.valueOf(getArguments().getInt(FROM)));
        else edit_from.setText(null);
        if (getArguments().containsKey(TO) && getArguments().getInt(TO) >= 0) edit_to.setText(String.valueOf(getArguments().getInt(TO)));
        else edit_to.setText(null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getArguments().getString(TITLE));
        builder.setView(view);
        builder.setPositiveButton(App.context.getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onAction.onClose(getFrom(), getTo());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Clear", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clear reports both bounds as -1, the same value an empty field gives.
                onAction.onClose(-1, -1);
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    public interface OnAction{
        void onClose(int from, int to);
    }
}
