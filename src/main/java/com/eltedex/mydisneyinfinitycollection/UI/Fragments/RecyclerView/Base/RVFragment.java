/*
 * Shows a list of items in a RecyclerView, with a floating button, a contextual selection mode and
 * a subtitle in the hosting MainActivity. Subclasses supply the items and the adapter, and may
 * override the hooks for layout, filtering, subtitle, button click and detail screen. In
 * onCreateView, reloadItems builds the list and adapter first, then the layout manager, the
 * subtitle and the button are set up, and initialize runs last. Tapping or selecting rows goes
 * through the OnAction built by getOnAction, which adds to and removes from selected_items. The
 * adapter shares that list, so it can draw selected rows.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.RecyclerView.Base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.AppSettings;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.Settings;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.MainActivity;
import com.eltedex.mydisneyinfinitycollection.UI.Adapters.RecyclerViewAdapters.Base.RVAdapter;

import java.util.ArrayList;
import java.util.List;

abstract public class RVFragment<T> extends Fragment {
    private static final String CLASS_NAME = "RVFragment";

    //region Variables
    protected RecyclerView recycler_view;
    protected List<T> items;
    /**
     * First visible position seen at the previous scroll callback. Comparing it with the current
     * one tells whether the list moved forward or back.
     */
    int lastKnownFirst = 0;
    /**
     * Set when the hide animation starts. The button only becomes GONE when that animation ends,
     * so this flag keeps later scroll callbacks from starting the animation again meanwhile.
     */
    boolean is_hidden = false;
    /**
     * Rows picked in contextual mode. The same list is handed to the adapter, so adding or
     * removing here changes what it draws after a notify.
     */
    protected List<T> selected_items = new ArrayList<>();
    private ActionMode action_mode = null;
    protected FloatingActionButton fab_search;
    //endregion Variables

    //region Lifecycle
    protected void initialize(){
    }

    /**
     * Whatever this returns must be a LinearLayoutManager or a subclass, because the scroll
     * listener casts the layout manager to that type.
     */
    protected LinearLayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected abstract List<T> getItems();
    protected String getSubtitle(List<T> list){
        return null;
    }

    /**
     * Hook applied to the getItems result before it is stored in items. The default returns the
     * same list unchanged.
     */
    protected List<T> getFilteredItems(List<T> items){
        return items;
    }

    /**
     * Builds a new adapter on each call instead of updating the old one, so the view is rebound
     * from the fresh items list.
     */
    protected void reloadItems(){
        items = getFilteredItems(getItems());
        recycler_view.setAdapter(getAdapter(getActivity(), items));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.recycler_view, container, false);
        recycler_view = (RecyclerView) root.findViewById(R.id.recycler_view);

        // Runs before getLayoutManager, so a subclass can load state in getItems that
        // getLayoutManager then reads.
        reloadItems();

        recycler_view.setLayoutManager(getLayoutManager());

        setSubtitle();

        fab_search = (FloatingActionButton) root.findViewById(R.id.fab_search);

        if (fab_search != null) {
            // Hidden by default. A subclass that wants the button makes it visible in initialize.
            fab_search.setVisibility(View.GONE);
            fab_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFabClicked();
                }
            });
        }

        if (AppSettings.getBoolean(Settings.HIDE_FAB_ON_SCROLL, Settings.HIDE_FAB_ON_SCROLL_DEFAULT))
            setScrollListenerForFabHiding();

        // Called after the views, adapter and listeners exist, so overrides may use recycler_view
        // and fab_search.
        initialize();

        return root;
    }

    protected void onFabClicked() {
    }

    /**
     * Casts the host to MainActivity, so this fragment only works inside that activity.
     */
    protected void setSubtitle() {
        ((MainActivity)getActivity()).updateSubtitle(getSubtitle(items));
    }

    private void setScrollListenerForFabHiding() {
        recycler_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int first = ((LinearLayoutManager)recycler_view.getLayoutManager()).findFirstVisibleItemPosition();

                // A larger first position means the list scrolled forward, which hides the button.
                // A smaller one means it scrolled back, which shows it. Equal positions change
                // nothing.
                if (first > lastKnownFirst) {
                    // Visibility stays VISIBLE while the hide animation runs, so is_hidden is what
                    // stops a second start.
                    if (fab_search.getVisibility() == View.VISIBLE && !is_hidden) {
                        fab_search.startAnimation(getHideAnimation(fab_search));
                        is_hidden = true;
                    }
                } else if (first < lastKnownFirst) {
                    if (fab_search.getVisibility() == View.GONE && is_hidden) {
                        fab_search.startAnimation(getShowAnimation(fab_search));
                        is_hidden = false;
                    }
                }

                lastKnownFirst = first;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws rows from the current data, and reads the setting again, so a change made while
        // paused takes effect here. A null listener turns hiding off.
        recycler_view.getAdapter().notifyDataSetChanged();

        if (!AppSettings.getBoolean(Settings.HIDE_FAB_ON_SCROLL, Settings.HIDE_FAB_ON_SCROLL_DEFAULT))
            recycler_view.setOnScrollListener(null);
        else
            setScrollListenerForFabHiding();

        setSubtitle();
    }

    protected abstract RecyclerView.Adapter getAdapter(Activity activity, List<T> items);
//endregion Lifecycle

    //region Methods
    private Animation getHideAnimation(final View v) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom);

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Clears the finished animation before setting GONE, so the view does not jump
                // back into place.
                v.clearAnimation();
                v.setVisibility(View.GONE);
            }
        });

        return animation;
    }

    private Animation getShowAnimation(final View v) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                // Made visible when the slide starts, because it is GONE until then.
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }
        });

        return animation;
    }

    /**
     * Selects every row of the current, possibly filtered, list.
     */
    protected void selectAll() {
        selected_items.clear();
        selected_items.addAll(items);

        recycler_view.getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_select_all:
                selectAll();
                setActionModeTitle();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        // Returns false after select-all, so the action-mode callback keeps the mode open.
        return false;
    }

    /**
     * A menu id of 0 turns off selection: onRowSelected then returns false and starts no mode.
     */
    protected RVAdapter.OnAction<T> getOnAction(final int contextual_menu_resource_id) {
        return new RVAdapter.OnAction<T>() {
            @Override
            public boolean onRowSelected(T object) {
                if (contextual_menu_resource_id == 0) return false;

                if (selected_items.contains(object)) {
                    selected_items.remove(object);

                    // Removing the last selected row finishes the mode. onDestroyActionMode then
                    // clears the list and redraws, so nothing else is needed here.
                    if (selected_items.size() == 0) {
                        action_mode.finish();
                    } else {
                        recycler_view.getAdapter().notifyDataSetChanged();

                        setActionModeTitle();
                    }
                } else {
                    // The first selection starts the contextual mode. Later selections reuse the
                    // same action_mode.
                    if (selected_items.size() == 0) {
                        action_mode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionMode.Callback() {
                            @Override
                            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                                actionMode.getMenuInflater().inflate(contextual_menu_resource_id, menu);
                                return true;
                            }

                            @Override
                            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                                // Returns false because the menu is never changed after it is
                                // created.
                                return false;
                            }

                            @Override
                            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                                // When a handler returns true the mode is finished, and
                                // onDestroyActionMode then clears the selection.
                                if (RVFragment.this.onOptionsItemSelected(item)) {
                                    mode.finish();
                                    return true;
                                }

                                return false;
                            }

                            @Override
                            public void onDestroyActionMode(ActionMode mode) {
                                selected_items.clear();
                                recycler_view.getAdapter().notifyDataSetChanged();
                            }
                        });
                    }

                    selected_items.add(object);
                    recycler_view.getAdapter().notifyDataSetChanged();

                    setActionModeTitle();
                }

                return true;
            }

            @Override
            public boolean onRowClicked(T object) {
                // While any row is selected, a plain tap toggles that row's selection instead of
                // opening details.
                if (selected_items.size() > 0) {
                    onRowSelected(object);
                    return true;
                }

                openDetailScreen(object);

                return true;
            }
        };
    }

    /**
     * Sets no title for an empty selection. The singular and plural string resources are picked by
     * count.
     */
    private void setActionModeTitle() {
        if (selected_items.size() == 1)
            action_mode.setTitle(String.format(App.context.getString(R.string.item_selected), selected_items.size()));
        else if (selected_items.size() > 1)
            action_mode.setTitle(String.format(App.context.getString(R.string.items_selected), selected_items.size()));
    }

    protected void openDetailScreen(T object) {
    }
//endregion Methods
}
