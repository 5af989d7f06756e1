/*
 * Shows power discs in a searchable recycler view, keeping only those that pass the saved
 * PowerDiscView filter and ordering them by its sort setting, as a three-column grid or as
 * three-line rows. getItems must run first because it assigns powerDiscView, which layout, adapter
 * and filter checks dereference. Contextual and options menu actions share the list as CSV or
 * update owned, wishlist and hidden flags through App.db. Hiding re-runs the filter against the
 * adapter rows, while the other flag changes only refresh the subtitle.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.AppSettings;
import com.eltedex.mydisneyinfinitycollection.Data;
import com.eltedex.mydisneyinfinitycollection.ExportHelper;
import com.eltedex.mydisneyinfinitycollection.Interfaces.IThreeLineWithImage;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PowerDisc;
import com.eltedex.mydisneyinfinitycollection.Objects.Views.PowerDiscView;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.PowerDiscDetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.MainActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters.Base.RVAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters.GridRVAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters.ThreeLineRVAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterPowerDiscDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.GoPremiumDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView.Base.SearchableRVFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PowerDiscRVFragment extends SearchableRVFragment<PowerDisc> {

	/**
	 * Current filter, sort and view-mode settings, loaded by getItems; null before that.
	 */
	private PowerDiscView powerDiscView;

	@Override
	protected void initialize() {
		super.initialize();
		App.trackScreen("POWERDISC_LIST");
		setHasOptionsMenu(true);
		// Shows the search button, whose click handler opens the power disc filter dialog.
		fab_search.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.menu_powerdiscs, menu);
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
			case R.id.menu_share:
				// The filtered suffix is added whenever the visible list is shorter than the whole
				// power disc catalog.
				App.h.intentShare(getActivity(),"Disney Infinity Power Discs" + (items.size()<Data.getInstance().power_discs.size()? " (" + App.context.getString(R.string.filtered) + ")" : ""), ExportHelper.exportToCsv(items));
				return true;

			case R.id.menu_selected_share:
				// Compares the selection size to the catalog, so any partial selection is labelled
				// filtered.
				App.h.intentShare(getActivity(),"Disney Infinity Power Discs" + (selected_items.size()<Data.getInstance().power_discs.size()? " (" + App.context.getString(R.string.filtered) + ")" : ""), ExportHelper.exportToCsv(selected_items));
				return true;

			case R.id.menu_selected_mark_owned:
			{
				for (PowerDisc pd : this.selected_items) {
					// Owning a disc takes it off the wishlist; every selected disc is saved
					// separately.
					pd.db.is_owned = true;
					pd.db.is_wishlist = false;
					App.db.save(pd.db);
				}
				// The flag changes do not remove rows here; only the subtitle is recalculated.
				setSubtitle();
				return true;
			}
			case R.id.menu_selected_mark_wishlist:
			{
				for (PowerDisc pd : this.selected_items) {
					// Wishlisting keeps any existing owned flag untouched.
					pd.db.is_wishlist = true;
					App.db.save(pd.db);
				}
				setSubtitle();
				return true;
			}
			case R.id.menu_selected_unmark_owned:
			{
				for (PowerDisc pd : this.selected_items) {
					pd.db.is_owned = false;
					App.db.save(pd.db);
				}
				setSubtitle();
				return true;
			}
			case R.id.menu_selected_unmark_wishlist:
			{
				for (PowerDisc pd : this.selected_items) {
					pd.db.is_wishlist = false;
					App.db.save(pd.db);
				}
				setSubtitle();
				return true;
			}
			case R.id.menu_selected_mark_hide:
			{
				boolean is_pro = App.isProInstalled();
				// Free users may hide at most 5 power discs in total, while pro users skip both
				// the count and the limit.
				long hiddenItems = is_pro ? 0 : App.db.getNumberOfHiddenPowerDiscs();
				if (is_pro || hiddenItems < 5) {
					int i = 0;
					for (PowerDisc pd : this.selected_items) {
						i++;
						pd.db.is_hidden = true;
						App.db.save(pd.db);
						// Breaks once the hidden total reaches 5. With 3 already hidden and 4
						// selected, two discs are hidden (3+2=5) and the last two are not.
						if (!is_pro && i + hiddenItems >= 5)
							break;
					}
					// Shown when not every selected disc could be hidden; in that example 3+4=7 is
					// over 5.
					if (!is_pro && hiddenItems + selected_items.size() > 5)
						Toast.makeText(getActivity(), R.string.unable_to_hide_all_items, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), R.string.max_number_of_hidden_reached, Toast.LENGTH_LONG).show();
					App.h.showDialog(getActivity(), new GoPremiumDialog());
				}
				// Discs that the current filter now excludes are taken out of the visible list.
				checkItemsForValidFilterRemoveOnly();
				return true;
			}
			case R.id.menu_selected_unmark_hide:
			{
				for (PowerDisc pd : this.selected_items) {
					pd.db.is_hidden = false;
					App.db.save(pd.db);
				}
				checkItemsForValidFilterRemoveOnly();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Prunes rows that fail the current filter directly from the adapter list, never adding any.
	 * Iterating backwards keeps earlier indexes stable as rows are removed, and each
	 * notifyItemRemoved uses the same index that was removed.
	 */
	private void checkItemsForValidFilterRemoveOnly()
	{
		boolean itemRemoved = false;
		RVAdapter adapter = (RVAdapter)recycler_view.getAdapter();
		boolean is_pro = App.isProInstalled();
		for(int i=adapter.items.size()-1; i>=0; i--) {
			PowerDisc pd = (PowerDisc)adapter.items.get(i);
			if(!powerDiscView.isValid(pd, is_pro)) {
				adapter.items.remove(i);
				adapter.notifyItemRemoved(i);
				itemRemoved = true;
			}
		}

		// The subtitle changes only if at least one row was pruned.
		if(itemRemoved)
			setSubtitle();
	}


	@Override
	protected String getSubtitle(List items)
	{
		int ownedCount = 0;
		for (IThreeLineWithImage pd : this.items) {
			if (pd.isOwned())
				ownedCount++;
		}
		if (this.items.size() != Data.getInstance().power_discs.size())
			return String.format("%s/%s %s (%s)", ownedCount, this.items.size(), App.context.getString(R.string.power_discs), App.context.getString(R.string.filtered));

		return String.format("%s/%s %s", ownedCount, this.items.size(), App.context.getString(R.string.power_discs));
	}

	@Override
	protected LinearLayoutManager getLayoutManager() {
		// Grid mode uses a 3-column GridLayoutManager, which is a LinearLayoutManager subclass;
		// other modes use the base layout.
		if(powerDiscView.view_as == FilterPowerDiscDialog.ViewPowerDiscsAs.Grid)
			return new GridLayoutManager(getActivity(), 3);
		else
			return super.getLayoutManager();
	}

	@Override
	protected List getItems()
	{
		// Rereads the settings on each call; view mode and sort order below depend on this value.
		powerDiscView = AppSettings.getPowerDiscView();
		boolean is_pro = App.isProInstalled();
		items = new ArrayList<>();
		for(PowerDisc g : Data.getInstance().power_discs)
			if(powerDiscView.isValid(g, is_pro))
				items.add(g);

		// Sorting delegates to App.h.compareTo with the saved sort_by key.
		Collections.sort(items, new Comparator<PowerDisc>(){
			public int compare(PowerDisc pd1, PowerDisc pd2){
				return App.h.compareTo(pd1,pd2,powerDiscView.sort_by);
			}
		});

		return items;
	}

	@Override
	protected RecyclerView.Adapter getAdapter(Activity context, List items) {
		// Adapters are built on this.items, not the items argument, together with selected_items
		// and the power disc contextual menu.
		if(powerDiscView.view_as == FilterPowerDiscDialog.ViewPowerDiscsAs.Grid)
			return new GridRVAdapter<>(getActivity(), this.items, selected_items, getOnAction(R.menu.main_contextual_power_discs));
		else
			return new ThreeLineRVAdapter<>(getActivity(), this.items, selected_items, getOnAction(R.menu.main_contextual_power_discs));
	}


	@Override
	protected void onFabClicked() {
		super.onFabClicked();
		// Applying the dialog calls MainActivity.reloadFragment, which requires the host activity
		// to be a MainActivity.
		FilterPowerDiscDialog dialog = new FilterPowerDiscDialog(new FilterPowerDiscDialog.OnAction() {
			@Override
			public void onApply() {
				((MainActivity)getActivity()).reloadFragment();
			}
		});
		dialog.show(getFragmentManager().beginTransaction(),"dialog");
	}

	@Override
	protected void openDetailScreen(PowerDisc item) {
		Intent i = new Intent(getActivity(),PowerDiscDetailActivity.class);
		// The disc id is passed to the detail screen under the key id.
		i.putExtra("id",item.getId());
		getActivity().startActivity(i);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Each resume removes rows that no longer match the filter, but discs that now match are
		// not restored.
		checkItemsForValidFilterRemoveOnly();
	}
}
