/*
 * Lists play sets in a searchable recycler view, filtered and sorted by the saved PlaySetView
 * settings and shown either as a three-column grid or as three-line rows. getItems loads those
 * settings into playSetView, and getLayoutManager, getAdapter and the filter check all read that
 * field, so getItems must run before them. Menu actions save owned, wishlist or hidden flags
 * through App.db, then either rebuild the subtitle or remove rows that no longer pass the filter.
 * The floating button opens the filter dialog, and opening an item starts its detail screen.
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
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PlaySet;
import com.eltedex.mydisneyinfinitycollection.Objects.Views.PlaySetView;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.PlaysetDetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.MainActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters.Base.RVAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters.GridRVAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters.ThreeLineRVAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterPlaySetDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.GoPremiumDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView.Base.SearchableRVFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlaySetRVFragment extends SearchableRVFragment<PlaySet> {

	/**
	 * Saved filter, sort and display settings; null until getItems assigns it.
	 */
	private PlaySetView playSetView;


	@Override
	protected void initialize() {
		super.initialize();
		App.trackScreen("PLAYSET_LIST");
		setHasOptionsMenu(true);
		// The search button is made visible because onFabClicked uses it to open the filter
		// dialog.
		fab_search.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.menu_playsets, menu);
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
			case R.id.menu_share:
				// The title gets the filtered suffix whenever fewer rows are shown than the full
				// catalog holds; the CSV is built from the visible rows.
				App.h.intentShare(getActivity(),"Disney Infinity Play Sets" + (items.size()<Data.getInstance().play_sets.size()? " (" + App.context.getString(R.string.filtered) + ")" : ""), ExportHelper.exportToCsv(items));
				return true;

			case R.id.menu_selected_share:
				// Same title rule, but measured on the selection, so any selection smaller than
				// the catalog is labelled filtered even with no filter set.
				App.h.intentShare(getActivity(),"Disney Infinity Play Sets" + (selected_items.size()<Data.getInstance().play_sets.size()? " (" + App.context.getString(R.string.filtered) + ")" : ""), ExportHelper.exportToCsv(selected_items));
				return true;

			case R.id.menu_selected_mark_owned:
			{
				for (PlaySet ps : this.selected_items) {
					// Marking owned also clears the wishlist flag; each item is saved on its own.
					ps.db.is_owned = true;
					ps.db.is_wishlist = false;
					App.db.save(ps.db);
				}
				// Rows are not refiltered here; only the owned count in the subtitle is rebuilt.
				setSubtitle();
				return true;
			}
			case R.id.menu_selected_mark_wishlist:
			{
				for (PlaySet ps : this.selected_items) {
					// Unlike marking owned, this leaves is_owned as it is.
					ps.db.is_wishlist = true;
					App.db.save(ps.db);
				}
				setSubtitle();
				return true;
			}
			case R.id.menu_selected_unmark_owned:
			{
				for (PlaySet ps : this.selected_items) {
					ps.db.is_owned = false;
					App.db.save(ps.db);
				}
				setSubtitle();
				return true;
			}
			case R.id.menu_selected_unmark_wishlist:
			{
				for (PlaySet ps : this.selected_items) {
					ps.db.is_wishlist = false;
					App.db.save(ps.db);
				}
				setSubtitle();
				return true;
			}
			case R.id.menu_selected_mark_hide:
			{
				boolean is_pro = App.isProInstalled();
				// Without pro, at most 3 play sets may be hidden in total; with pro the database
				// count is skipped.
				long hiddenItems = is_pro ? 0 : App.db.getNumberOfHiddenPlaySets();
				if (is_pro || hiddenItems < 3) {
					int i = 0;
					for (PlaySet ps : this.selected_items) {
						i++;
						ps.db.is_hidden = true;
						App.db.save(ps.db);
						// Stops once the total reaches 3. With 1 already hidden and 4 selected,
						// the first two in the selection are hidden (1+2=3) and the rest stay
						// visible.
						if (!is_pro && i + hiddenItems >= 3)
							break;
					}
					// Warns when the selection did not fit under the limit; in that example 1+4=5
					// exceeds 3.
					if (!is_pro && hiddenItems + selected_items.size() > 3)
						Toast.makeText(getActivity(), R.string.unable_to_hide_all_items, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), R.string.max_number_of_hidden_reached, Toast.LENGTH_LONG).show();
					App.h.showDialog(getActivity(), new GoPremiumDialog());
				}
				// Newly hidden rows are dropped from the list if the current filter excludes them.
				checkItemsForValidFilterRemoveOnly();
				return true;
			}
			case R.id.menu_selected_unmark_hide:
			{
				for (PlaySet ps : this.selected_items) {
					ps.db.is_hidden = false;
					App.db.save(ps.db);
				}
				checkItemsForValidFilterRemoveOnly();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Removes adapter rows that fail the current filter, without reloading or adding any. It walks
	 * from the end so each remove leaves the indexes of unvisited rows unchanged, and each
	 * notifyItemRemoved matches the removed position.
	 */
	private void checkItemsForValidFilterRemoveOnly()
	{
		boolean itemRemoved = false;
		RVAdapter adapter = (RVAdapter)recycler_view.getAdapter();
		boolean is_pro = App.isProInstalled();
		for(int i=adapter.items.size()-1; i>=0; i--) {
			PlaySet playSet = (PlaySet)adapter.items.get(i);
			if(!playSetView.isValid(playSet, is_pro)) {
				adapter.items.remove(i);
				adapter.notifyItemRemoved(i);
				itemRemoved = true;
			}
		}

		// The subtitle is rebuilt only when a row was removed.
		if(itemRemoved)
			setSubtitle();
	}


	@Override
	protected String getSubtitle(List items)
	{
		int ownedCount = 0;
		for (IThreeLineWithImage ps : this.items) {
			if (ps.isOwned())
				ownedCount++;
		}
		if (this.items.size() != Data.getInstance().play_sets.size())
			return String.format("%s/%s %s (%s)", ownedCount, this.items.size(), App.context.getString(R.string.play_sets), App.context.getString(R.string.filtered));

		return String.format("%s/%s %s", ownedCount, this.items.size(), App.context.getString(R.string.play_sets));
	}

	@Override
	protected LinearLayoutManager getLayoutManager() {
		// GridLayoutManager extends LinearLayoutManager, so the grid choice fits this return type;
		// it uses 3 columns.
		if(playSetView.view_as == FilterPlaySetDialog.ViewPlaySetsAs.Grid)
			return new GridLayoutManager(getActivity(), 3);
		else
			return super.getLayoutManager();
	}


	@Override
	protected List getItems()
	{
		// Settings are reread on every call, and the later layout and adapter choices follow what
		// is set here.
		playSetView = AppSettings.getPlaySetView();
		boolean is_pro = App.isProInstalled();
		items = new ArrayList<>();
		for(PlaySet ps : Data.getInstance().play_sets)
			if(playSetView.isValid(ps, is_pro))
				items.add(ps);

		// The sort key comes from the saved sort_by, and the comparison itself is done by
		// App.h.compareTo.
		Collections.sort(items, new Comparator<PlaySet>() {
			public int compare(PlaySet ps1, PlaySet ps2) {
				return App.h.compareTo(ps1, ps2, playSetView.sort_by);
			}
		});

		return items;
	}

	@Override
	protected RecyclerView.Adapter getAdapter(Activity context, List items) {
		// Both adapters get this.items rather than the items argument, the shared selected_items,
		// and the play set contextual menu.
		if(playSetView.view_as == FilterPlaySetDialog.ViewPlaySetsAs.Grid)
			return new GridRVAdapter<>(getActivity(), this.items, selected_items, getOnAction(R.menu.main_contextual_playsets));
		else
			return new ThreeLineRVAdapter<>(getActivity(), this.items, selected_items, getOnAction(R.menu.main_contextual_playsets));
	}


	@Override
	protected void onFabClicked() {
		super.onFabClicked();
		// On apply, the dialog hands off to MainActivity.reloadFragment instead of refiltering in
		// place, so the host activity must be a MainActivity.
		FilterPlaySetDialog dialog = new FilterPlaySetDialog(new FilterPlaySetDialog.OnAction() {
			@Override
			public void onApply() {
				((MainActivity)getActivity()).reloadFragment();
			}
		});
		dialog.show(getFragmentManager().beginTransaction(), "dialog");
	}

	@Override
	protected void openDetailScreen(PlaySet item) {
		Intent i = new Intent(getActivity(),PlaysetDetailActivity.class);
		// The detail screen receives the play set's id under the key id.
		i.putExtra("id",item.getId());
		getActivity().startActivity(i);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// On every resume, rows that no longer pass the filter are removed; rows that now pass are
		// not added back.
		checkItemsForValidFilterRemoveOnly();
	}
}
