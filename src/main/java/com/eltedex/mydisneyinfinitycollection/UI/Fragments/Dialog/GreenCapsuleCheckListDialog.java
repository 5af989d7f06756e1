/*
 * Check list of a playset's green capsules, built on CapsuleCheckListDialog. On dismiss it asks
 * the hosting PlaysetDetailActivity to refresh its found-capsule count.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog;

import android.content.DialogInterface;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Capsule;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.PlaysetDetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.Base.CapsuleCheckListDialog;

import java.util.List;

public class GreenCapsuleCheckListDialog extends CapsuleCheckListDialog {
    public GreenCapsuleCheckListDialog() {}

    /**
     * Tracking runs only on this constructor, not when the fragment is re-created without
     * arguments.
     */
    public GreenCapsuleCheckListDialog(List<Capsule> allObjects) {
        super(allObjects, null);
        App.trackScreen("GREEN_CAPSULE_DIALOG");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (isAdded())
            ((PlaysetDetailActivity) getActivity()).changed_GreenCapsulesFoundCount();
    }
}
