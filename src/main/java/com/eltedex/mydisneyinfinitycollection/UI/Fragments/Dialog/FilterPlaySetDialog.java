/*
 * Builds the play set filter dialog around a PlaySetView loaded from AppSettings. It shows the
 * own-state and series filters as labels that open selection pickers, and the series picker opens
 * only when App.isProInstalled() is true; otherwise a GoPremiumDialog is shown. Sort and view-as
 * are taken from two spinners only on Apply, which saves the view and then calls OnAction or shows
 * a reload toast. Cancel only dismisses.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.AppSettings;
import com.eltedex.mydisneyinfinitycollection.Data;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.FilterData;
import com.eltedex.mydisneyinfinitycollection.Objects.Views.PlaySetView;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.Base.FilterDialog;

import java.util.ArrayList;
import java.util.List;

public class FilterPlaySetDialog extends FilterDialog {

    /**
     * Left null by the no-argument constructor, so Apply falls back to a toast.
     */
    private OnAction onAction;
    /**
     * Set in onCreateDialog and mutated by the click handlers; AppSettings.save is called only
     * from Apply.
     */
    private PlaySetView play_set_view;
    private TextView filter_own_state, filter_series;

    public FilterPlaySetDialog(){}
    public FilterPlaySetDialog(OnAction mOnAction){
        onAction = mOnAction;
    }

    @Override
    protected boolean hasFilter(){
        return play_set_view.hasFilter();
    }
    @Override
    protected void resetFilter(){
        play_set_view.reset();
    }
    /**
     * Must run after both TextViews are looked up, or it writes to null views.
     */
    @Override
    protected void refreshView_Filter() {
        // Unlike the character dialog, the own states are passed as they are, with no
        // default-selection check.
        setFilterText(filter_own_state, play_set_view.own_states);
        setFilterText(filter_series, play_set_view.series);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        App.trackScreen("PLAYSET_DIALOG_FILTER");
        play_set_view = AppSettings.getPlaySetView();
        View dialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_filter_play_set, null, true);
        action_clear_filter = dialog.findViewById(R.id.text_clear_filter);
        filter_own_state = (TextView) dialog.findViewById(R.id.text_filter_ownage_state);
        filter_series = (TextView) dialog.findViewById(R.id.text_filter_series);

        // Called only after both filter labels have been found.
        refreshView_Filter();
        filter_own_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<FilterData.DataType> from = play_set_view.own_states;
                // An empty list is filled in place with the non-hidden own states, so the picker
                // is given those as the current selection and the view's list is changed directly.
                if(from.size() == 0)
                    from.addAll(FilterData.get().getOwnStatesWithoutHidden());
                showSelectionDialog(filter_own_state, App.h.sortDefault(FilterData.get().own_states), from);
            }
        });
        filter_series.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(App.isProInstalled())
                    showSelectionDialog(filter_series, App.h.sortDefault(Data.getInstance().play_set_series), play_set_view.series);
                else
                    new GoPremiumDialog().show(getFragmentManager().beginTransaction(), "dialog");
            }
        });
        // The spinners are local and final because the Apply handler reads their selected
        // positions later.
        final Spinner spinner_sort_by = (Spinner)dialog.findViewById(R.id.spinner_sort_by);
        final Spinner spinner_view_as = (Spinner)dialog.findViewById(R.id.spinner_view_as);
        loadSpinner(spinner_sort_by, getStringArray(sortByList), sortByList, play_set_view.sort_by);
        loadSpinner(spinner_view_as, getStringArray(viewAsList), viewAsList, play_set_view.view_as);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialog);
        builder.setNegativeButton(App.context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(App.context.getString(R.string.apply), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The selected position indexes sortByList, which is also the list the spinner was
                // filled from, so reordering one means reordering the other.
                play_set_view.sort_by = sortByList.get(spinner_sort_by.getSelectedItemPosition()).second;
                play_set_view.view_as = viewAsList.get(spinner_view_as.getSelectedItemPosition()).second;
                // Persisted before dismissing and before the callback, so onApply can reload the
                // saved settings.
                AppSettings.save(play_set_view);
                dialogInterface.dismiss();

                if(onAction != null)
                    onAction.onApply();
                else
                    Helper.showToast(App.context.getString(R.string.apply_filter_reload_list));
            }
        });

        return builder.create();
    }

    //region Dialog
    public interface OnAction {
        void onApply();
    }
    //endregion

    //region Spinner Sort/View As
    public enum SortPlaySetsBy { Serie_Name, Owned_Name, Number_Name, Owned_Wishlist_Name, Name }
    /**
     * The order of entries sets the sort spinner's order: Serie_Name is first, at position 0.
     */
    private List<Pair<String, SortPlaySetsBy>> sortByList = new ArrayList<Pair<String, SortPlaySetsBy>>(){{
        add(new Pair<>(App.context.getString(R.string.sort_serie__name), SortPlaySetsBy.Serie_Name));
        add(new Pair<>(App.context.getString(R.string.sort_name), SortPlaySetsBy.Name));
        add(new Pair<>(App.context.getString(R.string.sort_number__name), SortPlaySetsBy.Number_Name));
        add(new Pair<>(App.context.getString(R.string.sort_owned__name), SortPlaySetsBy.Owned_Name));
        add(new Pair<>(App.context.getString(R.string.sort_owned__wishlist__name), SortPlaySetsBy.Owned_Wishlist_Name));
    }};

    public enum ViewPlaySetsAs { List, Grid }
    /**
     * Position 0 is List and 1 is Grid, matching the indexes read in the Apply handler.
     */
    private List<Pair<String, ViewPlaySetsAs>> viewAsList = new ArrayList<Pair<String, ViewPlaySetsAs>>(){{
        add(new Pair<>(App.context.getString(R.string.view_as_list), ViewPlaySetsAs.List));
        add(new Pair<>(App.context.getString(R.string.view_as_grid), ViewPlaySetsAs.Grid));
    }};
    //endregion
}
