/*
 * Upsell dialog showing a premium explanation layout with Go premium and Close buttons. Go premium
 * sets the HAVE_ASKED_TO_BUY flag, logs a click event and opens the store page of the pro version
 * through the shared helper. Close only logs the refusal and dismisses.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.AppSettings;
import com.eltedex.mydisneyinfinitycollection.R;

public class GoPremiumDialog extends DialogFragment {
    private boolean showNeutral = false;
    public GoPremiumDialog() {

    }
    public GoPremiumDialog(boolean showNeutral) {
        this.showNeutral = showNeutral;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_go_premium, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(App.context.getString(R.string.why_premium));
        builder.setView(view);
        builder.setPositiveButton(App.context.getString(R.string.go_premium), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The flag is stored before the store page is opened, so it is already set if that
                // step fails.
                AppSettings.setBoolean("HAVE_ASKED_TO_BUY", true);
                App.trackEvent("USER_ACTION", "PREMIUM_DIALOG", "YES_CLICK");
                App.h.openGooglePlay_ProVersion(getActivity());
            }
        });
        String closeText = App.context.getString(R.string.close);
        // Close leaves HAVE_ASKED_TO_BUY unchanged and only records the refusal event.
        builder.setNegativeButton(closeText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                App.trackEvent("USER_ACTION", "PREMIUM_DIALOG", "NO_CLICK");
                dialog.dismiss();
            }
        });
        return builder.create();
    }
}
