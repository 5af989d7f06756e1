package com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog;

import android.content.DialogInterface;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Capsule;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.PlaysetDetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.Base.CapsuleCheckListDialog;

import java.util.List;

public class RedCapsuleCheckListDialog extends CapsuleCheckListDialog {
    public RedCapsuleCheckListDialog() {}

    public RedCapsuleCheckListDialog(List<Capsule> items) {
        // No title is passed, so the dialog shows the capsule list without a heading.
        super(items, null);

        App.trackScreen("RED_CAPSULE_DIALOG");
    }

    /**
     * Refreshes the red capsule count after the base hook, which lets the fragment go. The host
     * must be a PlaysetDetailActivity.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (isAdded())
            ((PlaysetDetailActivity) getActivity()).changed_RedCapsulesFoundCount();
    }
}
