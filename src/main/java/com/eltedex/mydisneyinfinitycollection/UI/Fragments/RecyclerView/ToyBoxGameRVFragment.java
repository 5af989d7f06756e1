/*
 * Lists the toy box games that pass the filter settings saved by AppSettings, shown as a
 * three-line list or a three-column grid. getItems loads those settings into toyBoxGameView, then
 * filters and sorts the games, and the layout manager and adapter are chosen from the same
 * settings. Contextual actions share, mark owned or wishlist, or hide the selected games and save
 * each one through App.db. After hiding, unhiding or resuming, checkItemsForValidFilterRemoveOnly
 * drops rows that no longer pass the filter. The floating button opens the filter dialog, and the
 * host reloads the fragment when the dialog is applied.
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
import com.eltedex.mydisneyinfinitycollection.Objects.Data.ToyBoxGame;
import com.eltedex.mydisneyinfinitycollection.Objects.Views.ToyBoxGameView;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.ToyBoxGameDetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.MainActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters.Base.RVAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters.GridRVAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters.ThreeLineRVAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterToyBoxGameDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.GoPremiumDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView.Base.SearchableRVFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ToyBoxGameRVFragment extends SearchableRVFragment<ToyBoxGame> {
//region Variables
    private ToyBoxGameView toyBoxGameView;
//endregion Variables

    //region Lifecycle
    @Override
    protected void initialize() {
        super.initialize();
        App.trackScreen("TOYBOXGAME_LIST");
        setHasOptionsMenu(true);
        // The base class hides the button, so this list shows it for opening the filter dialog.
        fab_search.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater ) {
        // Inflated before super, so the base can find menu_search in this menu.
        inflater.inflate(R.menu.menu_toy_box_game, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                // Adds the filtered marker to the share title when fewer games are shared than
                // exist in total.
                App.h.intentShare(getActivity(), "Disney Infinity Toy Box Games" + ((items.size() < Data.getInstance().toy_box_games.size()) ? " (" + App.context.getString(R.string.filtered) + ")" : ""), ExportHelper.exportToCsv(items));
                return true;
            case R.id.menu_selected_share:
                App.h.intentShare(getActivity(), "Disney Infinity Toy Box Games" + ((selected_items.size() < Data.getInstance().toy_box_games.size()) ? " (" + App.context.getString(R.string.filtered) + ")" : ""), ExportHelper.exportToCsv(selected_items));
                return true;
            case R.id.menu_selected_mark_owned:
                // Marking a game owned also clears its wishlist flag. Each game is saved one by
                // one.
                for (ToyBoxGame game : selected_items) {
                    game.db.is_owned = true;
                    game.db.is_wishlist = false;
                    App.db.save(game.db);
                }

                setSubtitle();

                return true;
            case R.id.menu_selected_unmark_owned:
                for (ToyBoxGame game : selected_items) {
                    game.db.is_owned = false;
                    App.db.save(game.db);
                }

                setSubtitle();

                return true;
            case R.id.menu_selected_mark_wishlist:
                for (ToyBoxGame game : selected_items) {
                    game.db.is_wishlist = true;
                    App.db.save(game.db);
                }

                setSubtitle();

                return true;
            case R.id.menu_selected_unmark_wishlist:
                for (ToyBoxGame game : selected_items) {
                    game.db.is_wishlist = false;
                    App.db.save(game.db);
                }

                setSubtitle();

                return true;
            case R.id.menu_selected_mark_hide:
                // Without the pro version at most 3 games may be hidden. Example: 1 already hidden
                // and 4 selected gives count 1. The loop hides the first (1+1=2) and the second
                // (2+1=3, stop), and since 1+4 > 3 the toast says not all could be hidden.
                boolean proInstalled = App.isProInstalled();
                long count = (proInstalled ? 0 : App.db.getNumberOfHiddenToyBoxGames());

                if (proInstalled || count < 3) {
                    int i = 0;

                    for (ToyBoxGame game : selected_items) {
                        i++;
                        game.db.is_hidden = true;
                        App.db.save(game.db);

                        if (!proInstalled && i + count >= 3)
                            break;
                    }

                    if (!proInstalled && (count + selected_items.size()) > 3)
                        Toast.makeText(getActivity(), R.string.unable_to_hide_all_items, Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(getActivity(), R.string.max_number_of_hidden_reached, Toast.LENGTH_LONG).show();
                    App.h.showDialog(getActivity(), new GoPremiumDialog());
                }

                // Hidden games may no longer pass the view filter, so their rows are removed at
                // once.
                checkItemsForValidFilterRemoveOnly();

                return true;
            case R.id.menu_selected_unmark_hide:
                for (ToyBoxGame game : selected_items) {
                    game.db.is_hidden = false;
                    App.db.save(game.db);
                }

                checkItemsForValidFilterRemoveOnly();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
//endregion Lifecycle

    //region Methods
    private void checkItemsForValidFilterRemoveOnly() {
        // Walks backward so each removal leaves the indices still to be checked unchanged.
        RVAdapter adapter = (RVAdapter) recycler_view.getAdapter();
        boolean changed = false;
        boolean proInstalled = App.isProInstalled();

        for (int i = adapter.items.size() - 1; i >= 0; i--) {
            if (!toyBoxGameView.isValid((ToyBoxGame)adapter.items.get(i), proInstalled)) {
                adapter.items.remove(i);
                adapter.notifyItemRemoved(i);
                changed = true;
            }
        }

        if (changed)
            setSubtitle();
    }

    @Override
    protected String getSubtitle(List list) {
        int i = 0;

        for (IThreeLineWithImage tlwi : items)
            if (tlwi.isOwned()) i++;

        if (items.size() != Data.getInstance().toy_box_games.size())
            return String.format("%s/%s %s (%s)", i, items.size(), App.context.getString(R.string.toy_box_games),
                    App.context.getString(R.string.filtered));
        else
            return String.format("%s/%s %s", i, items.size(), App.context.getString(R.string.toy_box_games));
    }

    @Override
    protected LinearLayoutManager getLayoutManager() {
        // GridLayoutManager extends LinearLayoutManager, so the base class cast still works.
        // toyBoxGameView must already be loaded by getItems.
        if (toyBoxGameView.view_as == FilterToyBoxGameDialog.ViewToyBoxGamesAs.Grid)
            return new GridLayoutManager(getActivity(), 3);

        return super.getLayoutManager();
    }

    @Override
    protected List getItems() {
        // Loads the view settings that getLayoutManager, getAdapter and the validity checks read.
        // That is why reloadItems has to run before the layout manager is set.
        toyBoxGameView = AppSettings.getToyBoxGameView();
        boolean proInstalled = App.isProInstalled();

        // Also assigns the items field. reloadItems then overwrites it with the filtered result.
        items = new ArrayList();

        for (ToyBoxGame toy_box_game : Data.getInstance().toy_box_games)
            if (toyBoxGameView.isValid(toy_box_game, proInstalled)) items.add(toy_box_game);

        // Sorts by the sort_by chosen in the saved view settings.
        Collections.sort(items, new Comparator<ToyBoxGame>() {
            public int compare(ToyBoxGame item1, ToyBoxGame item2) {
                return App.h.compareTo(item1, item2, toyBoxGameView.sort_by);
            }
        });

        return items;
    }

    @Override
    protected RecyclerView.Adapter getAdapter(Activity activity, List items) {
        // Both layouts use the same contextual menu and share selected_items with the adapter.
        if (toyBoxGameView.view_as == FilterToyBoxGameDialog.ViewToyBoxGamesAs.Grid)
            return new GridRVAdapter<ToyBoxGame>(getActivity(), items, selected_items, getOnAction(R.menu.main_contextual_toy_box_game));
        else
            return new ThreeLineRVAdapter<ToyBoxGame>(getActivity(), items, selected_items, getOnAction(R.menu.main_contextual_toy_box_game));
    }

    @Override
    protected void onFabClicked() {
        super.onFabClicked();

        // Applying the filter asks MainActivity to reload the fragment, so the new settings are
        // read again from getItems.
        FilterToyBoxGameDialog dlg = new FilterToyBoxGameDialog(new FilterToyBoxGameDialog.OnAction() {
            @Override
            public void onApply() {
                ((MainActivity)getActivity()).reloadFragment();
            }
        });

        dlg.show(getFragmentManager().beginTransaction(), "dialog");
    }

    @Override
    protected void openDetailScreen(ToyBoxGame object) {
        Intent intent = new Intent(getActivity(), ToyBoxGameDetailActivity.class);
        // The detail activity gets the game's id under the "id" extra.
        intent.putExtra("id", object.getId());
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onResume() {
        super.onResume();

        // After the base refresh, drops rows whose saved flags no longer pass the current view
        // filter.
        checkItemsForValidFilterRemoveOnly();
    }
//endregion Methods
}
