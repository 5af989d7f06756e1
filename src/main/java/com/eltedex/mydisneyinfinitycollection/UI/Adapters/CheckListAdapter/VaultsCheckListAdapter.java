/*
 * Check list of vaults in which a checked box means the vault's stored record is opened.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Adapters.CheckListAdapter;

import android.content.Context;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Vault;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.CheckListAdapter.Base.CheckListAdapter;

import java.util.List;

public class VaultsCheckListAdapter extends CheckListAdapter<Vault> {
	// region Constructors
	public VaultsCheckListAdapter(Context context, List<Vault> list, Object options) {
		super(context, list, options);
	}
	// endregion

	// region Overrides
	@Override
	protected boolean isChecked(Vault item) {
		return item.db.is_opened;
	}

	@Override
	protected void update(Vault item, boolean isChecked) {
		// Each toggle sets is_opened on the item's record and saves it straight away, one save per
		// tap.
		item.db.is_opened = isChecked;
		App.db.save(item.db);
	}
	// endregion
}
