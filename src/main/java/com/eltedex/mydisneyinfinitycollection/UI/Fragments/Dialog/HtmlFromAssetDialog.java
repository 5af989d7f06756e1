/*
 * Reads an HTML asset through App.h, converts it with Html.fromHtml and hands the result to an
 * AlertDialog when the fragment asks for its dialog. The close button has no listener, so pressing
 * it only dismisses the dialog.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.R;

import java.io.IOException;

/**
 * Shows the HTML asset named by the "FILE" argument under the "TITLE" argument.
 */
public class HtmlFromAssetDialog extends DialogFragment {
    private static final String CLASS_NAME = "HtmlFromAssetDialog";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Starts empty so that a failed read still gives a dialog, with no body text, instead of
        // an exception escaping from onCreateDialog.
        String html = "";
        try {
            html = App.h.readContentFromAsset(getActivity(), getArguments().getString("FILE"));
        } catch (IOException e) {
            Helper.logException(CLASS_NAME, e);
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("TITLE"))
                .setMessage(Html.fromHtml(html))
                .setPositiveButton(App.context.getString(R.string.close), null)
                .create();
    }
}
