/*
 * Lets the user choose which toy box games a list shows and how they are arranged. It works like
 * the power disc filter but with three filters: own state, type and series. Both type and series
 * are pro-only and open GoPremiumDialog without the pro version. Apply writes the spinner choices
 * into the ToyBoxGameView loaded from AppSettings, saves it, then calls OnAction or shows a reload
 * toast.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.AppSettings;
import com.eltedex.mydisneyinfinitycollection.Data;
import com.eltedex.mydisneyinfinitycollection.Objects.FilterData;
import com.eltedex.mydisneyinfinitycollection.Objects.Views.ToyBoxGameView;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.Base.FilterDialog;

import java.util.ArrayList;
import java.util.List;

public class FilterToyBoxGameDialog extends FilterDialog {
    /**
     * Run after Apply has saved the settings; without it a toast is shown.
     */
    public interface OnAction {
        void onApply();
    }
    public enum SortToyBoxGamesBy {
        Owned_Name,
        Number_Name,
        Owned_Wishlist_Name,
        Name,
    }
    public enum ViewToyBoxGamesAs {
        List,
        Grid,
    }
    private TextView filter_own_state;
    private TextView filter_series;
    private TextView filter_types;
    private ToyBoxGameView toy_box_game_view;
    private OnAction onAction;

    /**
     * Used when the framework re-creates the fragment. onAction stays null, so Apply shows the
     * toast.
     */
    public FilterToyBoxGameDialog() {
    }

    public FilterToyBoxGameDialog(OnAction onAction) {
        this.onAction = onAction;
    }

    /**
     * toy_box_game_view is set only in onCreateDialog, so these hooks need that to have run; they
     * delegate to the settings object.
     */
    @Override
    protected boolean hasFilter() {
        return toy_box_game_view.hasFilter();
    }

    @Override
    protected void resetFilter() {
        toy_box_game_view.reset();
    }

    @Override
    protected void refreshView_Filter() {
        setFilterText(filter_own_state, toy_box_game_view.own_states);
        setFilterText(filter_types, toy_box_game_view.types);
        setFilterText(filter_series, toy_box_game_view.series);
    }

    /**
     * Display order differs from enum order, and spinner positions index this list. Example:
     * position 0 maps to Name, which is last in SortToyBoxGamesBy. App.context must exist when the
     * dialog is constructed, because the labels are read then.
     */
    private List<Pair<String, SortToyBoxGamesBy>> sortByList = new ArrayList<Pair<String, SortToyBoxGamesBy>>() {{
        add(new Pair<>(App.context.getString(R.string.sort_name), SortToyBoxGamesBy.Name));
        add(new Pair<>(App.context.getString(R.string.sort_number__name), SortToyBoxGamesBy.Number_Name));
        add(new Pair<>(App.context.getString(R.string.sort_owned__name), SortToyBoxGamesBy.Owned_Name));
        add(new Pair<>(App.context.getString(R.string.sort_owned__wishlist__name), SortToyBoxGamesBy.Owned_Wishlist_Name));
    }};

    private List<Pair<String, ViewToyBoxGamesAs>> viewAsList = new ArrayList<Pair<String, ViewToyBoxGamesAs>>() {{
        add(new Pair<>(App.context.getString(R.string.view_as_list), ViewToyBoxGamesAs.List));
        add(new Pair<>(App.context.getString(R.string.view_as_grid), ViewToyBoxGamesAs.Grid));
    }};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        App.trackScreen("TOYBOXGAME_DIALOG_FILTER");
        // All filter lists and spinner choices below edit this loaded settings object.
        toy_box_game_view = AppSettings.getToyBoxGameView();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_filter_toy_box_game, null, true);

        action_clear_filter = view.findViewById(R.id.text_clear_filter);
        filter_own_state = (TextView)view.findViewById(R.id.text_filter_ownage_state);
        filter_series = (TextView)view.findViewById(R.id.text_filter_series);
        filter_types = (TextView)view.findViewById(R.id.text_filter_types);
        refreshView_Filter();

        filter_own_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection is first filled with the own states that are not hidden. This
                // uses getOwnStatesWithoutHidden, not the power-disc variant, so the dialog opens
                // with those ticked. This edits toy_box_game_view.own_states directly.
                List<FilterData.DataType> selectedItems = toy_box_game_view.own_states;
                if (selectedItems.size() == 0) {
                    selectedItems.addAll(FilterData.get().getOwnStatesWithoutHidden());
                }
                showSelectionDialog(filter_own_state, App.h.sortDefault(FilterData.get().own_states), selectedItems);
            }
        });
        filter_types.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the pro version, the premium dialog opens and the type selection is left
                // as it was; series below follows the same rule.
                if (App.isProInstalled()) {
                    showSelectionDialog(filter_types, App.h.sortDefault(Data.getInstance().toy_box_game_types), toy_box_game_view.types);
                } else {
                    new GoPremiumDialog().show(getFragmentManager().beginTransaction(), "dialog");
                }
            }
        });
        filter_series.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.isProInstalled()) {
                    showSelectionDialog(filter_series, App.h.sortDefault(Data.getInstance().toy_box_game_series), toy_box_game_view.series);
                } else {
                    new GoPremiumDialog().show(getFragmentManager().beginTransaction(), "dialog");
                }
            }
        });
        final Spinner spinner_sort_by = (Spinner)view.findViewById(R.id.spinner_sort_by);
        final Spinner spinner_view_as = (Spinner)view.findViewById(R.id.spinner_view_as);

        // Preselects each spinner from the saved enum value through its pair list.
        loadSpinner(spinner_sort_by, getStringArray(sortByList), sortByList, toy_box_game_view.sort_by);
        loadSpinner(spinner_view_as, getStringArray(viewAsList), viewAsList, toy_box_game_view.view_as);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // Cancel discards the spinner choices, which are read only in Apply.
        builder.setNegativeButton(App.context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(App.context.getString(R.string.apply), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Positions map back through the lists that filled the spinners, so labels and
                // values must keep the same order.
                toy_box_game_view.sort_by = sortByList.get(spinner_sort_by.getSelectedItemPosition()).second;
                toy_box_game_view.view_as = viewAsList.get(spinner_view_as.getSelectedItemPosition()).second;
                AppSettings.save(toy_box_game_view);
                dialog.dismiss();

                // The callback is present only when the OnAction constructor was used; otherwise
                // the user is asked to reload.
                if (onAction != null) {
                    onAction.onApply();
                } else {
                    App.h.showToast(App.context.getString(R.string.apply_filter_reload_list));
                }
            }
        });
        return builder.create();
    }
}
