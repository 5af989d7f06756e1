/*
 * Asks whether the user will rate the app, with title and message text taken from string
 * resources. Yes opens the free version's Google Play listing through Helper and then dismisses;
 * No only dismisses.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.R;

public class RateUsDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Helper.getAlertDialogBuilder receives the title and explanation text, and the buttons
        // are added to the builder it returns.
        AlertDialog.Builder alertDialogBuilder = Helper.getAlertDialogBuilder(getActivity(),App.context.getString(R.string.rate_me_questionmark), App.context.getString(R.string.rate_me_explain));


        alertDialogBuilder.setPositiveButton(App.context.getString(R.string.yes) + "!",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                Helper.openGooglePlay_FreeVersion(getActivity());

                dialog.dismiss();
            }
        });

        alertDialogBuilder.setNegativeButton(App.context.getString(R.string.no) + " ;-(",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.dismiss();
            }
        });

        return alertDialogBuilder.create();
    }
}
