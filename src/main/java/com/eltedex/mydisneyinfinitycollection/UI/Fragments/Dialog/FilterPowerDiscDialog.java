/*
 * Lets the user choose which power discs a list shows and how they are arranged. It loads the
 * saved PowerDiscView settings and shows one tappable text per filter (own state, universe,
 * series, type, power disc type), plus spinners for sort order and layout. Each text opens the
 * base class's selection dialog, passing a sorted candidate list and the matching list in
 * power_disc_view as the selection. Apply copies the spinner choices into power_disc_view, saves
 * it through AppSettings, then notifies OnAction or shows a reload toast.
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
import com.eltedex.mydisneyinfinitycollection.Objects.Views.PowerDiscView;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.Base.FilterDialog;

import java.util.ArrayList;
import java.util.List;

public class FilterPowerDiscDialog extends FilterDialog {
    /**
     * Run after Apply has saved the settings. Without a callback, a toast asking to reload the
     * list is shown instead.
     */
    public interface OnAction {
        void onApply();
    }
    public enum SortPowerDiscsBy {
        Owned_Name,
        Number_Name,
        Name,
        Serie_Name,
        Owned_Wishlist_Name,
        Serie_Number,
    }
    public enum ViewPowerDiscsAs {
        List,
        Grid,
    }
    private TextView filter_own_state;
    private TextView filter_universes;
    private TextView filter_series;
    private TextView filter_types;
    private TextView filter_power_disc_types;
    private PowerDiscView power_disc_view;
    private OnAction onAction;

    /**
     * No-argument form used when the framework re-creates the fragment. onAction then stays null,
     * so Apply falls back to the toast.
     */
    public FilterPowerDiscDialog() {
    }

    public FilterPowerDiscDialog(OnAction onAction) {
        this.onAction = onAction;
    }

    /**
     * power_disc_view is assigned only in onCreateDialog, so this hook and the two below need that
     * to have run first. Each of them only delegates to the settings object.
     */
    @Override
    protected boolean hasFilter() {
        return power_disc_view.hasFilter();
    }

    @Override
    protected void resetFilter() {
        power_disc_view.reset();
    }

    /**
     * Writes every filter text from the current selection lists. onCreateDialog calls it right
     * after binding the views, so they open showing the saved choices.
     */
    @Override
    protected void refreshView_Filter() {
        setFilterText(filter_own_state, power_disc_view.own_states);
        setFilterText(filter_universes, power_disc_view.universes);
        setFilterText(filter_types, power_disc_view.types);
        setFilterText(filter_series, power_disc_view.series);
        setFilterText(filter_power_disc_types, power_disc_view.power_disc_types);
    }

    /**
     * Spinner rows in display order. The spinner position indexes this list, not the enum, so
     * reordering entries changes what each position means. Example: position 0 gives Name,
     * although Name is third in SortPowerDiscsBy. The labels are read from App.context while the
     * dialog object is constructed, so that context must already exist by then.
     */
    private List<Pair<String, SortPowerDiscsBy>> sortByList = new ArrayList<Pair<String, SortPowerDiscsBy>>() {{
        add(new Pair<>(App.context.getString(R.string.sort_name), SortPowerDiscsBy.Name));
        add(new Pair<>(App.context.getString(R.string.sort_number__name), SortPowerDiscsBy.Number_Name));
        add(new Pair<>(App.context.getString(R.string.sort_owned__name), SortPowerDiscsBy.Owned_Name));
        add(new Pair<>(App.context.getString(R.string.sort_owned__wishlist__name), SortPowerDiscsBy.Owned_Wishlist_Name));
        add(new Pair<>(App.context.getString(R.string.sort_serie__name), SortPowerDiscsBy.Serie_Name));
        add(new Pair<>(App.context.getString(R.string.sort_serie__number), SortPowerDiscsBy.Serie_Number));
    }};

    private List<Pair<String, ViewPowerDiscsAs>> viewAsList = new ArrayList<Pair<String, ViewPowerDiscsAs>>() {{
        add(new Pair<>(App.context.getString(R.string.view_as_list), ViewPowerDiscsAs.List));
        add(new Pair<>(App.context.getString(R.string.view_as_grid), ViewPowerDiscsAs.Grid));
    }};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        App.trackScreen("POWERDISC_DIALOG_FILTER");
        // Every selection list and both spinners below edit this one settings object.
        power_disc_view = AppSettings.getPowerDiscView();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_filter_power_disc, null, true);

        // Inherited base-class field for the clear-filter control in this layout.
        action_clear_filter = view.findViewById(R.id.text_clear_filter);
        filter_own_state = (TextView)view.findViewById(R.id.text_filter_ownage_state);
        filter_universes = (TextView)view.findViewById(R.id.text_filter_universes);
        filter_series = (TextView)view.findViewById(R.id.text_filter_series);
        filter_types = (TextView)view.findViewById(R.id.text_filter_types);
        filter_power_disc_types = (TextView)view.findViewById(R.id.text_filter_power_disc_types);
        refreshView_Filter();

        filter_own_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, the list is first filled with the own states not hidden
                // for power discs, so the selection dialog opens with those ticked instead of
                // empty. This edits power_disc_view.own_states itself; this dialog saves settings
                // only from Apply.
                List<FilterData.DataType> selectedItems = power_disc_view.own_states;
                if (selectedItems.size() == 0) {
                    selectedItems.addAll(FilterData.get().getOwnStatesWithoutHiddenForPD());
                }
                showSelectionDialog(filter_own_state, App.h.sortDefault(FilterData.get().own_state_power_discs), selectedItems);
            }
        });
        filter_types.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDialog(filter_types, App.h.sortDefault(FilterData.get().power_disc_types), power_disc_view.types);
            }
        });
        filter_power_disc_types.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDialog(filter_power_disc_types, App.h.sortDefault(Data.getInstance().power_disc_types), power_disc_view.power_disc_types);
            }
        });
        filter_series.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Series and universe filters are pro-only. Without the pro version, the premium
                // dialog opens and the selection stays as it was.
                if (App.isProInstalled()) {
                    showSelectionDialog(filter_series, App.h.sortDefault(Data.getInstance().power_disc_series), power_disc_view.series);
                } else {
                    new GoPremiumDialog().show(getFragmentManager().beginTransaction(), "dialog");
                }
            }
        });
        filter_universes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.isProInstalled()) {
                    showSelectionDialog(filter_universes, App.h.sortDefault(Data.getInstance().universes), power_disc_view.universes);
                } else {
                    new GoPremiumDialog().show(getFragmentManager().beginTransaction(), "dialog");
                }
            }
        });
        final Spinner spinner_sort_by = (Spinner)view.findViewById(R.id.spinner_sort_by);
        final Spinner spinner_view_as = (Spinner)view.findViewById(R.id.spinner_view_as);

        // Fills each spinner with the pair labels and preselects the entry matching the saved enum
        // value.
        loadSpinner(spinner_sort_by, getStringArray(sortByList), sortByList, power_disc_view.sort_by);
        loadSpinner(spinner_view_as, getStringArray(viewAsList), viewAsList, power_disc_view.view_as);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // Cancel only dismisses. The spinner choices are read only in the Apply handler, so they
        // are dropped.
        builder.setNegativeButton(App.context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(App.context.getString(R.string.apply), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Maps spinner positions back to enum values through the same lists used to fill
                // the spinners, so labels and values must stay in the same order.
                power_disc_view.sort_by = sortByList.get(spinner_sort_by.getSelectedItemPosition()).second;
                power_disc_view.view_as = viewAsList.get(spinner_view_as.getSelectedItemPosition()).second;
                // Persists sort order, layout and all filter lists before the dialog closes.
                AppSettings.save(power_disc_view);
                dialog.dismiss();

                // A callback exists only when the OnAction constructor was used; otherwise the
                // user is told to reload the list.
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
