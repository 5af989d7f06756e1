/*
 * Builds the character filter dialog around a CharacterView loaded from AppSettings. Each filter
 * label (own state, series, types, play sets, level range) shows the current selection, and
 * tapping it opens a picker that is given the matching list or range from that view. The series,
 * play set and level pickers open only when App.isProInstalled() is true; otherwise a
 * GoPremiumDialog is shown. The sort and view-as spinners are read only when Apply is pressed, and
 * the view is then saved and either the OnAction callback runs or a toast is shown.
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
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PlaySet;
import com.eltedex.mydisneyinfinitycollection.Objects.FilterData;
import com.eltedex.mydisneyinfinitycollection.Objects.Views.CharacterView;
import com.eltedex.mydisneyinfinitycollection.Objects.Views.Range;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.Base.FilterDialog;

import java.util.ArrayList;
import java.util.List;

public class FilterCharacterDialog extends FilterDialog {

    /**
     * Null when the no-argument constructor is used, in which case Apply shows a toast instead of
     * calling back.
     */
    private OnAction onAction;
    /**
     * Loaded in onCreateDialog and shared by every click handler; pickers and the level dialog
     * change it, and only Apply passes it to AppSettings.save.
     */
    private CharacterView character_view;
    private TextView filter_own_state, filter_series, filter_types, filter_play_sets, filter_level_range;

    public FilterCharacterDialog(){}
    public FilterCharacterDialog(OnAction mOnAction){
        onAction = mOnAction;
    }

    @Override
    protected boolean hasFilter(){
        return character_view.hasFilter();
    }
    @Override
    protected void resetFilter(){
        character_view.reset();
    }
    /**
     * Redraws every filter label from character_view, so it must only run after onCreateDialog has
     * looked up all five TextViews.
     */
    @Override
    protected void refreshView_Filter() {
        // When the own states match FilterData's default selection, an empty list is passed so the
        // label shows no own-state filter.
        setFilterText(filter_own_state, FilterData.get().isDefaultSelection(character_view.own_states) ? new ArrayList<FilterData.DataType>() : character_view.own_states);
        setFilterText(filter_types, character_view.types);
        setFilterText(filter_play_sets, character_view.play_sets);
        setFilterText(filter_series, character_view.series);

        // A negative bound is shown as the open end. For example, From = -1 and To = 5 gives
        // "Level 0 -> 5", and From = 3 and To = -1 gives "Level 3 -> 20".
        if(character_view.level != null && character_view.level.hasValue())
            filter_level_range.setText(String.format("Level %s -> %s", character_view.level.From >= 0 ? character_view.level.From : "0", character_view.level.To >= 0 ? character_view.level.To : "20"));
        else
            filter_level_range.setText(null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        App.trackScreen("CHARACTER_DIALOG_FILTER");
        // A fresh view is read from settings each time the dialog is built, so the labels start
        // from the last saved state.
        character_view = AppSettings.getCharacterView();
        View dialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_filter_character, null, true);
        action_clear_filter = dialog.findViewById(R.id.text_clear_filter);
        filter_own_state = (TextView) dialog.findViewById(R.id.text_filter_ownage_state);
        filter_play_sets = (TextView) dialog.findViewById(R.id.text_filter_play_sets);
        filter_series = (TextView) dialog.findViewById(R.id.text_filter_series);
        filter_types = (TextView) dialog.findViewById(R.id.text_filter_types);
        filter_level_range = (TextView) dialog.findViewById(R.id.text_filter_level_range);

        // Called after every label is found, because refreshView_Filter writes to all of them.
        refreshView_Filter();
        filter_own_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<FilterData.DataType> from = character_view.own_states;
                // An empty own-state list is filled in place with the non-hidden own states before
                // the picker opens. This changes the view's own list, so the picker is handed that
                // set as the current selection.
                if(from.size() == 0)
                    from.addAll(FilterData.get().getOwnStatesWithoutHidden());
                showSelectionDialog(filter_own_state, App.h.sortDefault(FilterData.get().own_states), from);
            }
        });
        filter_types.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDialog(filter_types, Data.getInstance().character_types, character_view.types);
            }
        });
        filter_play_sets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(App.isProInstalled()) {
                    // The sort and insert run on a copy, so the shared Data.play_sets list keeps
                    // its order and never gets the toy-box entry.
                    List<PlaySet> sets = new ArrayList<>(Data.getInstance().play_sets);
                    sets = App.h.sortDefault(sets);
                    // Inserted after sorting, so the toy-box-only entry always stays first.
                    sets.add(0, PlaySet.getToyBoxOnly());
                    showSelectionDialog(filter_play_sets, sets, character_view.play_sets);
                }
                else
                    new GoPremiumDialog().show(getFragmentManager().beginTransaction(), "dialog");
            }
        });
        filter_series.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(App.isProInstalled())
                    showSelectionDialog(filter_series, App.h.sortDefault(Data.getInstance().character_series), character_view.series);
                else
                    new GoPremiumDialog().show(getFragmentManager().beginTransaction(), "dialog");
            }
        });
        filter_level_range.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(App.isProInstalled())
                    showLevelRangeDialog();
                else
                    new GoPremiumDialog().show(getFragmentManager().beginTransaction(), "dialog");
            }
        });
        final Spinner spinner_sort_by = (Spinner)dialog.findViewById(R.id.spinner_sort_by);
        final Spinner spinner_view_as = (Spinner)dialog.findViewById(R.id.spinner_view_as);

        // Each spinner is filled from its pair list and handed the view's current value.
        loadSpinner(spinner_sort_by, getStringArray(sortByList), sortByList, character_view.sort_by);
        loadSpinner(spinner_view_as, getStringArray(viewAsList), viewAsList, character_view.view_as);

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
                // The spinner position is used as an index into the same pair list the spinner was
                // filled from, so the two must keep the same order.
                character_view.sort_by = sortByList.get(spinner_sort_by.getSelectedItemPosition()).second;
                character_view.view_as = viewAsList.get(spinner_view_as.getSelectedItemPosition()).second;
                // Saved before the callback, so a listener that reloads from AppSettings sees the
                // new settings.
                AppSettings.save(character_view);
                dialogInterface.dismiss();

                if(onAction != null)
                    onAction.onApply();
                else
                    Helper.showToast(App.context.getString(R.string.apply_filter_reload_list));
            }
        });

        return builder.create();
    }

    /**
     * Opens a RangeDialog seeded with the current bounds. Its onClose callback replaces level with
     * a new Range and redraws the label, but nothing is saved until Apply.
     */
    private void showLevelRangeDialog(){
        RangeDialog dialog = new RangeDialog(new RangeDialog.OnAction() {
            @Override
            public void onClose(int from, int to) {
                character_view.level = new Range(from, to);
                refreshView_Filter();
            }
        });
        Bundle data = new Bundle();
        data.putString(RangeDialog.TITLE, "Select level range");
        // With no level set yet, FROM and TO are left out of the arguments.
        if(character_view.level != null) {
            data.putInt(RangeDialog.FROM, character_view.level.From);
            data.putInt(RangeDialog.TO, character_view.level.To);
        }
        dialog.setArguments(data);
        App.h.showDialog(getActivity(), dialog);
    }


    //region Dialog
    public interface OnAction {
        void onApply();
    }
    //endregion

    //region Spinner Sort/View As
    public enum SortCharactersBy { PlaySet_Name, Owned_Name, Game_Name, Number_Name, Name, Owned_Wishlist_Name, Serie_PlaySet_Name }
    /**
     * The order of entries here sets the order of the sort spinner. The labels are resolved from
     * App.context when the dialog object is created.
     */
    private List<Pair<String, SortCharactersBy>> sortByList = new ArrayList<Pair<String, SortCharactersBy>>(){{
        add(new Pair<>(App.context.getString(R.string.sort_name), SortCharactersBy.Name));
        add(new Pair<>(App.context.getString(R.string.sort_number__name), SortCharactersBy.Number_Name));
        add(new Pair<>(App.context.getString(R.string.sort_owned__name), SortCharactersBy.Owned_Name));
        add(new Pair<>(App.context.getString(R.string.sort_owned__wishlist__name), SortCharactersBy.Owned_Wishlist_Name));
        add(new Pair<>(App.context.getString(R.string.sort_play_set__name), SortCharactersBy.PlaySet_Name));
        add(new Pair<>(App.context.getString(R.string.sort_serie__name), SortCharactersBy.Game_Name));
        add(new Pair<>(App.context.getString(R.string.sort_serie__play_set__name), SortCharactersBy.Serie_PlaySet_Name));
    }};

    public enum ViewCharactersAs { List, Grid }
    /**
     * Index 0 is List and 1 is Grid, which matches the spinner positions read on Apply.
     */
    private List<Pair<String, ViewCharactersAs>> viewAsList = new ArrayList<Pair<String, ViewCharactersAs>>(){{
        add(new Pair<>(App.context.getString(R.string.view_as_list), ViewCharactersAs.List));
        add(new Pair<>(App.context.getString(R.string.view_as_grid), ViewCharactersAs.Grid));
    }};
    //endregion
}
