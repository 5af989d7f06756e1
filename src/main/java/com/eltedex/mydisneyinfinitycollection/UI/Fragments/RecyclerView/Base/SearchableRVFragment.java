/*
 * Adds a search box to the list fragment, filtering rows by a text typed in the menu's search
 * action view. Typing calls doSearch, which stores the lowercased query in searchText and reloads.
 * Through getFilteredItems, reloadItems then keeps only DIObject items whose search string
 * contains the query. Both texts are normalised by strip. A search text passed in the arguments is
 * applied once when the menu is created, and collapsing the search view clears the filter.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView.Base;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DIObject;
import com.eltedex.mydisneyinfinitycollection.R;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchableRVFragment<T> extends RVFragment<T> {
    /**
     * Argument key for a search text that is preset when the menu is created.
     */
    protected static final String SEARCH_TEXT = "SEARCH_TEXT";

    private SearchView searchView;
    protected MenuItem searchItem;
    /**
     * Empty means no filter. doSearch stores it lowercased.
     */
    protected String searchText = "";

    //region Lifecycle
    @Override
    public void onDestroyView() {
        // Clears the query when the view is destroyed, so it is not shown again when the view is
        // rebuilt.
        if (searchView != null)
            searchView.setQuery(null, false);

        super.onDestroyView();
    }

    /**
     * Needs onCreateOptionsMenu to have run first, since searchItem is only assigned there.
     */
    public void closeSearch() {
        if (searchItem.isActionViewExpanded())
            searchItem.collapseActionView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // The subclass must inflate a menu holding menu_search before calling this, or the item is
        // null.
        searchItem = menu.findItem( R.id.menu_search );

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(final MenuItem item) {
                // Closing the search view resets the filter and rebuilds the full list.
                searchText = "";
                reloadItems();

                setSubtitle();

                return true; // Indicates that it's okay to collapse
            }
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });

        searchView = (SearchView) searchItem.getActionView();

        searchView.setQueryHint("Name / number");

        searchView.setOnQueryTextListener( new SearchView.OnQueryTextListener()
                                           {
                                               @Override
                                               public boolean onQueryTextSubmit( String query )
                                               {
                                                   // Returning false leaves submit to the SearchView's
                                                   // default handling. Filtering already happens on
                                                   // each text change.
                                                   return false;
                                               }

                                               @Override
                                               public boolean onQueryTextChange( String query ) {
                                                   // Skips the reload when the text is the same as the
                                                   // stored searchText.
                                                   if (!App.h.isEqual(searchText, query))
                                                       return doSearch(query);

                                                   return true;
                                               }
                                           }
        );

        // The preset is applied once. The key is then removed, so a later menu creation does not
        // apply it again.
        if (getArguments() != null && getArguments().containsKey(SEARCH_TEXT)) {
            searchItem.expandActionView();
            searchText = getArguments().getString(SEARCH_TEXT);
            searchView.setQuery(searchText, false);
            searchView.clearFocus();
            App.h.hideKeyboard(getActivity());

            getArguments().remove(SEARCH_TEXT);
        } else {
            //clear previous search, if any
            searchView.setQuery(null, false);
        }
    }
//endregion Lifecycle

    //region Methods
    private boolean doSearch( String query )
    {
        searchText = query.toLowerCase();
        reloadItems();
        setSubtitle();

        return true;
    }

    @Override
    protected List getFilteredItems(List<T> items) {
        List filtered = new ArrayList<T>();

        if (!Helper.isNullOrEmpty(searchText)) {
            String stripped_search_text = strip(searchText);

            for (T item : items) {
                // While searching, items that are not DIObject are left out. Example: with search
                // "Toy-Box" the stripped text is "toybox", which matches a search string like "My
                // Toy Box 2" because it strips to "mytoybox2".
                if ((item instanceof DIObject) && strip(((DIObject) item).toSearchString()).contains(stripped_search_text))
                    filtered.add(item);
            }

        } else
            filtered.addAll(items);

        return filtered;
    }

    /**
     * Keeps ASCII letters, lowercased by adding 32 to A–Z, and digits. The code points checked
     * below are replaced by a letter, and every other character, such as a space or punctuation,
     * is dropped.
     */
    private String strip(String text) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < text.length(); i++) {
            int c = (int)text.charAt(i);

            if (97 <= c && c <= 122) //lowercase a - z
                sb.append((char)c);
            else if (65 <= c && c <= 90) //uppercase A - Z
                sb.append((char)(c + 32));
            else if (48 <= c && c <= 57) //numbers
                sb.append((char)c);
            else if (c == 65533 || c == 65533 || c == 65533)
                sb.append('e');
            else if (c == 65533)
                sb.append('a');
            else if (c == 65533)
                sb.append('c');
        }

        return sb.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search:
                // Opens the search field from the menu item and consumes the event.
                searchView.setIconified(false);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
//endregion Methods
}
