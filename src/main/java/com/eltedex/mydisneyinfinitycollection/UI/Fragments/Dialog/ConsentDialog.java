/*
 * Builds one alert with accept and decline buttons. Only accept writes a preference, storing true
 * under CONSENT_GIVEN through AppSettings, so code reading that key sees the choice at once.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.AppSettings;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.R;

/**
 * Asks the user's consent. Accepting stores CONSENT_GIVEN; declining leaves it unset, so the
 * question comes back on the next launch.
 */
public class ConsentDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = Helper.getAlertDialogBuilder(getActivity(), App.context.getString(R.string.consent_title), App.context.getString(R.string.consent_message));
        builder.setPositiveButton(App.context.getString(R.string.accept), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Written to the shared preferences store, so getPrefBoolean("CONSENT_GIVEN",
                // false) returns true from now on.
                AppSettings.setPrefBoolean("CONSENT_GIVEN", true);
            }
        });
        // A null listener lets the button just close the dialog, writing nothing.
        builder.setNegativeButton(App.context.getString(R.string.no), null);
        return builder.create();
    }
}
