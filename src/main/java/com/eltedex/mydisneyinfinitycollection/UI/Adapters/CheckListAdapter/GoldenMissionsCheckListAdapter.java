/*
 * Check list of golden missions in which a checked box means the mission's stored record is
 * completed.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Adapters.CheckListAdapter;

import android.content.Context;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.GoldenMission;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.CheckListAdapter.Base.CheckListAdapter;

import java.util.List;

public class GoldenMissionsCheckListAdapter extends CheckListAdapter<GoldenMission> {
	// region Constructors
	public GoldenMissionsCheckListAdapter(Context context, List<GoldenMission> list, Object options) {
		super(context, list, options);
	}
	// endregion

	// region Overrides
	@Override
	protected boolean isChecked(GoldenMission item) {
		return item.db.is_completed;
	}

	@Override
	protected void update(GoldenMission item, boolean isChecked) {
		// Each toggle writes the flag onto the item's db record and saves that record at once, so
		// the change outlasts this list.
		item.db.is_completed = isChecked;
		App.db.save(item.db);
	}
	// endregion
}
