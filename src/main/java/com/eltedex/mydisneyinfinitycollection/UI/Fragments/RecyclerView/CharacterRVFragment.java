/*
 * Lists the characters that pass the saved CharacterView filter, sorted by its key, as a
 * three-column grid or as three-line rows depending on the view setting. getItems assigns
 * characterView, which getLayoutManager, getAdapter and getSubtitle then read, so getItems has to
 * run before them. Contextual actions on selected_items change the owned, wishlist or hidden flags
 * and save each record to App.db. The hide and unhide actions then prune rows that no longer pass
 * the filter through checkItemsForValidFilterRemoveOnly, which also runs on resume. Without the
 * pro version, hiding is capped at five characters in total.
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
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Character;
import com.eltedex.mydisneyinfinitycollection.Objects.Views.CharacterView;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.DetailActivities.CharacterDetailActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.MainActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters.Base.RVAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters.GridRVAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters.ThreeLineRVAdapter;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterCharacterDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.GoPremiumDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView.Base.SearchableRVFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CharacterRVFragment extends SearchableRVFragment<Character>
{
    /**
     * Filter, sort and display settings captured by the last getItems call; null until getItems
     * has run.
     */
    private CharacterView characterView;

    @Override
    protected void initialize()
    {
        super.initialize();
        App.trackScreen("CHARACTER_LIST");
        setHasOptionsMenu(true);
        fab_search.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // This screen's items are inflated before the base menu's items.
        inflater.inflate(R.menu.menu_characters, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_share:
                // Shares every listed character as CSV; the title gets the filtered label when
                // fewer characters are listed than exist.
                App.h.intentShare(getActivity(), getResources().getString(R.string.disney_infinity_characters) + (items.size() < Data.getInstance().characters.size() ? " (" + App.context.getString(R.string.filtered) + ")" : ""), ExportHelper.exportToCsv(items));
                return true;
            case R.id.menu_selected_mark_owned:
                for (Character character : selected_items)
                {
                    // Marking a character owned also clears its wishlist flag, but marking it
                    // wishlist below leaves the owned flag alone.
                    character.db.is_owned = true;
                    character.db.is_wishlist = false;
                    App.db.save(character.db);
                }
                // Only the subtitle is refreshed after these flag changes; no rows are removed or
                // rebuilt.
                setSubtitle();
                return true;
            case R.id.menu_selected_mark_wishlist:
                for (Character character : selected_items)
                {
                    character.db.is_wishlist = true;
                    App.db.save(character.db);
                }
                setSubtitle();
                return true;
            case R.id.menu_selected_mark_hide:
                boolean is_pro = App.isProInstalled();
                // With pro installed the hidden count is not queried and stays 0, since no limit
                // applies.
                long number_of_hidden_items = is_pro ? 0 : App.db.getNumberOfHiddenCharacters();
                // Without the pro version only 5 characters can be hidden
                if (is_pro || number_of_hidden_items < 5)
                {
                    int number_hidden = 0;
                    for (Character character : selected_items)
                    {
                        number_hidden++;
                        character.db.is_hidden = true;
                        App.db.save(character.db);
                        // Stops once the total reaches five. With 3 already hidden and 4 selected,
                        // the second save gives 2 + 3 = 5, the loop ends, and two selected
                        // characters stay visible.
                        if (!is_pro && number_hidden + number_of_hidden_items >= 5)
                            break;
                    }
                    // Warns whenever the selection could not fit under the cap, as in 3 + 4 = 7 >
                    // 5 from the example above.
                    if (!is_pro && number_of_hidden_items + selected_items.size() > 5)
                        Toast.makeText(getActivity(), R.string.unable_to_hide_all_items, Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(getActivity(), R.string.max_number_of_hidden_reached, Toast.LENGTH_LONG).show();
                    App.h.showDialog(getActivity(), new GoPremiumDialog());
                }
                // Hidden characters may now fail the filter, so rows are pruned even when the cap
                // blocked every change.
                checkItemsForValidFilterRemoveOnly();
                return true;
            case R.id.menu_selected_unmark_owned:
                for (Character character : selected_items)
                {
                    character.db.is_owned = false;
                    App.db.save(character.db);
                }
                setSubtitle();
                return true;
            case R.id.menu_selected_unmark_wishlist:
                for (Character character : selected_items)
                {
                    character.db.is_wishlist = false;
                    App.db.save(character.db);
                }
                setSubtitle();
                return true;
            case R.id.menu_selected_unmark_hide:
                for (Character character : selected_items)
                {
                    character.db.is_hidden = false;
                    App.db.save(character.db);
                }
                checkItemsForValidFilterRemoveOnly();
                return true;
            case R.id.menu_selected_share:
                // Same as the full share, but exports only the selected characters.
                App.h.intentShare(getActivity(), getResources().getString(R.string.disney_infinity_characters) + (selected_items.size() < Data.getInstance().characters.size() ? " (" + App.context.getString(R.string.filtered) + ")" : ""), ExportHelper.exportToCsv(selected_items));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Drops rows that no longer pass the current filter without rebuilding the list; rows that now
     * pass are not added back.
     */
    private void checkItemsForValidFilterRemoveOnly()
    {
        RVAdapter adapter = (RVAdapter) recycler_view.getAdapter();
        List<Character> new_items = adapter.items;
        boolean removed_item = false;
        boolean is_characters_pro = App.isProInstalled();
        // Walks from the end so that removing index i does not shift indices still to be checked;
        // each removal is reported to the adapter with its position.
        for (int i = new_items.size() - 1; i >= 0; i--)
        {
            if (!characterView.isValid(new_items.get(i), is_characters_pro))
            {
                new_items.remove(i);
                adapter.notifyItemRemoved(i);
                removed_item = true;
            }
        }
        // The subtitle is recomputed only when something was removed.
        if (removed_item)
            setSubtitle();
    }

    @Override
    protected String getSubtitle(List<Character> list)
    {
        int number_of_items_owned = 0;
        // Counts the owned characters among those listed, so 7 owned out of 20 listed shows as
        // "7/20".
        for (IThreeLineWithImage character : items)
            number_of_items_owned += character.isOwned() ? 1 : 0;

        // Unlike the adventure screen, the filtered label here follows hasFilter rather than a
        // count comparison.
        if (characterView.hasFilter())
            return String.format("%s/%s %s (%s)", number_of_items_owned, items.size(), App.context.getString(R.string.characters), App.context.getString(R.string.filtered));
        else
            return String.format("%s/%s %s", number_of_items_owned, items.size(), App.context.getString(R.string.characters));
    }

    @Override
    protected LinearLayoutManager getLayoutManager()
    {
        // Grid mode uses three columns; getAdapter chooses the grid adapter under the same
        // condition, so the layout and the row views match.
        if (characterView.view_as == FilterCharacterDialog.ViewCharactersAs.Grid)
            return new GridLayoutManager(getActivity(), 3);
        return super.getLayoutManager();
    }

    @Override
    protected List<Character> getItems()
    {
        characterView = AppSettings.getCharacterView();
        // Pro status is read once per rebuild and passed to each isValid check.
        boolean is_characters_pro = App.isProInstalled();
        items = new ArrayList<>();
        for (Character character : Data.getInstance().characters)
        {
            if (characterView.isValid(character, is_characters_pro))
                items.add(character);
        }
        // Sorts the fresh list, leaving Data's character list in its original order.
        Collections.sort(items, new Comparator<Character>()
        {
            @Override
            public int compare(Character character1, Character character2)
            {
                return App.h.compareTo(character1, character2, characterView.sort_by);
            }
        });
        return items;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-checks the listed rows each time the screen resumes and removes any that no longer
        // pass the filter.
        checkItemsForValidFilterRemoveOnly();
    }

    @Override
    protected RecyclerView.Adapter getAdapter(Activity activity, List<Character> list)
    {
        // Both adapters receive the contextual menu used for selected characters.
        if (characterView.view_as == FilterCharacterDialog.ViewCharactersAs.Grid)
            return new GridRVAdapter<>(getActivity(), items, selected_items, getOnAction(R.menu.main_contextual_characters));
        else
            return new ThreeLineRVAdapter<>(getActivity(), items, selected_items, getOnAction(R.menu.main_contextual_characters));
    }

    @Override
    protected void onFabClicked()
    {
        super.onFabClicked();
        new FilterCharacterDialog(new FilterCharacterDialog.OnAction()
        {
            @Override
            public void onApply()
            {
                ((MainActivity) getActivity()).reloadFragment();
            }
        }).show(getFragmentManager().beginTransaction(), "dialog");
    }

    @Override
    protected void openDetailScreen(Character item)
    {
        Intent intent = new Intent(getActivity(), CharacterDetailActivity.class);
        intent.putExtra("id", item.getId());
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
