/*
 * A check list of a playset's vaults, shown without a title. It calls App.trackScreen when built
 * with items and asks the host playset screen to recount opened vaults once it closes.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog;

import android.content.DialogInterface;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Vault;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.PlaysetDetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.CheckListAdapter.VaultsCheckListAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.ListAdapters.Base.ListAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.Base.CheckListDialog;

import java.util.List;

public class VaultCheckListDialog extends CheckListDialog<Vault> {
    public VaultCheckListDialog() {}

    public VaultCheckListDialog(List<Vault> items) {
        super(items, null);

        App.trackScreen("VAULT_CAPSULE_DIALOG");
    }

    @Override
    protected ListAdapter getAdapter(List<Vault> items) {
        return new VaultsCheckListAdapter(getActivity(), items, null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The recount runs only while the fragment is still attached, and the host must be a
        // PlaysetDetailActivity or the cast throws.
        if (isAdded())
            ((PlaysetDetailActivity) getActivity()).changed_VaultsOpenedCount();
    }
}
