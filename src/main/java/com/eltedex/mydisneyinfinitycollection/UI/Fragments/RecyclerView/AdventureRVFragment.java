/*
 * Lists the adventures that pass the filter saved in settings, sorted by the filter's chosen key,
 * inside the shared RVFragment recycler screen. getItems rebuilds the items field, which
 * getSubtitle, getAdapter and the share action all read. openDetailScreen starts the detail
 * activity with the adventure's id. The floating button opens a filter dialog whose apply callback
 * calls MainActivity.reloadFragment. The share title and the subtitle add the filtered label when
 * fewer adventures are listed than Data holds.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.AppSettings;
import com.eltedex.mydisneyinfinitycollection.Data;
import com.eltedex.mydisneyinfinitycollection.ExportHelper;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Adventure;
import com.eltedex.mydisneyinfinitycollection.Objects.Views.AdventureView;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.AdventureDetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.MainActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters.AdventureRVAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterAdventureDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView.Base.RVFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdventureRVFragment extends RVFragment<Adventure>
{
    @Override
    protected void initialize()
    {
        super.initialize();
        App.trackScreen("ADVENTURE_LIST");
        setHasOptionsMenu(true);
        // The floating button opens the filter dialog (see onFabClicked).
        fab_search.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_adventures, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_share:
                // Exports the currently listed adventures as CSV; the title gains the filtered
                // label when, for example, 12 of 40 adventures are shown.
                App.h.intentShare(getActivity(), "Disney Infinity Adventures (Challenges)" + (items.size() < Data.getInstance().adventures.size() ? " (" + App.context.getString(R.string.filtered) + ")" : ""), ExportHelper.exportToCsv(items));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getSubtitle(List<Adventure> list)
    {
        // Compares counts only, so a filter that still lets every adventure through shows no
        // filtered label.
        if (items.size() != Data.getInstance().adventures.size())
            return String.format("%s %s (%s)", items.size(), App.context.getString(R.string.adventures), App.context.getString(R.string.filtered));
        else
            return String.format("%s %s", items.size(), App.context.getString(R.string.adventures));
    }

    @Override
    protected List<Adventure> getItems()
    {
        // Read once per rebuild; the validity check and the comparator below both use this same
        // settings object.
        final AdventureView adventureView = AppSettings.getAdventureView();
        // A fresh list each time, so Data's adventure list is never sorted or trimmed.
        items = new ArrayList<>();
        for (final Adventure adv : Data.getInstance().adventures)
        {
            if (adventureView.isValid(adv))
                items.add(adv);
        }
        Collections.sort(items, new Comparator<Adventure>()
        {
            @Override
            public int compare(Adventure adventure, Adventure adventure2)
            {
                return App.h.compareTo(adventure, adventure2, adventureView.sort_by);
            }
        });
        return items;
    }

    @Override
    protected RecyclerView.Adapter getAdapter(Activity activity, List<Adventure> list)
    {
        // Builds the adapter from the items field rather than the list parameter, so getItems must
        // have filled that field first.
        return new AdventureRVAdapter(getActivity(), items, selected_items, getOnAction(0));
    }

    @Override
    protected void openDetailScreen(Adventure item)
    {
        Intent intent = new Intent(getActivity(), AdventureDetailActivity.class);
        intent.putExtra("id", item.id);
        getActivity().startActivity(intent);
        // The detail screen slides in from the right while the list slides out to the left.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onFabClicked()
    {
        super.onFabClicked();
        // Applying the dialog hands the refresh to MainActivity.reloadFragment.
        new FilterAdventureDialog(new FilterAdventureDialog.OnAction()
        {
            @Override
            public void onApply()
            {
                ((MainActivity) getActivity()).reloadFragment();
            }
        }).show(getFragmentManager().beginTransaction(), "dialog");
    }
}
