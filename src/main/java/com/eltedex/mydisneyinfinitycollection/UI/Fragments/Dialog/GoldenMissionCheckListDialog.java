/*
 * Check list of a playset's golden missions, built on CheckListDialog with a
 * GoldenMissionsCheckListAdapter over the given missions. When it closes, it tells the hosting
 * PlaysetDetailActivity to refresh its count of done missions.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog;

import android.content.DialogInterface;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.GoldenMission;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.PlaysetDetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.CheckListAdapter.GoldenMissionsCheckListAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.Base.ListAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.Base.CheckListDialog;

import java.util.List;

public class GoldenMissionCheckListDialog extends CheckListDialog<GoldenMission> {
    public GoldenMissionCheckListDialog() {}

    /**
     * Screen tracking sits here, so a fragment re-created through the no-argument constructor does
     * not log the screen again.
     */
    public GoldenMissionCheckListDialog(List<GoldenMission> allObjects) {
        super(allObjects, null);
        App.trackScreen("GOLDEN_MISSION_DIALOG");
    }

    @Override
    protected ListAdapter getAdapter(List<GoldenMission> items) {
        // The adapter gets the items the base class passes in, with null as its third argument.
        return new GoldenMissionsCheckListAdapter(getActivity(), items, null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (isAdded())
            ((PlaysetDetailActivity) getActivity()).changed_GoldenMissionDoneCount();
    }
}
