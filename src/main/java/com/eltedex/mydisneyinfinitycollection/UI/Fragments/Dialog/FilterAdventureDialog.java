/*
 * Lets the user edit the adventure list's filters and sort order. onCreateDialog loads the stored
 * AdventureView and binds four filter rows that open selection dialogs over its fields. It also
 * fills a sort spinner from sortByList. Apply copies the spinner choice into the view, saves it
 * through AppSettings, then calls onAction or shows a toast. Cancel discards the loaded copy,
 * since only Apply saves. The overridden filter hooks all work on adventure_view, so they depend
 * on onCreateDialog having loaded it.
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
import com.eltedex.mydisneyinfinitycollection.Objects.Views.AdventureView;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.Base.FilterDialog;

import java.util.ArrayList;
import java.util.List;

public class FilterAdventureDialog extends FilterDialog {

    private OnAction onAction;
    /**
     * Null until onCreateDialog assigns it.
     */
    private AdventureView adventure_view;
    /**
     * The four filter rows; each shows its field's current selection through setFilterText.
     */
    private TextView filter_character_states, filter_challenges_open, filter_challenges_finished, filter_series;

    /**
     * Android re-creates fragments through this public no-argument constructor. onAction is then
     * null, so Apply shows a reload toast.
     */
    public FilterAdventureDialog(){}
    /**
     * onApply runs only after the filter is saved, so the caller can reload from AppSettings.
     */
    public FilterAdventureDialog(OnAction mOnAction){
        onAction = mOnAction;
    }

    @Override
    protected boolean hasFilter(){
        // Answers from the working copy, not from what is stored.
        return adventure_view.hasFilter();
    }
    @Override
    protected void resetFilter(){
        // Clears the working copy only; nothing is stored until Apply.
        adventure_view.reset();
    }
    @Override
    protected void refreshView_Filter() {
        // Each row is redrawn from its matching field in adventure_view.
        setFilterText(filter_character_states, adventure_view.character_own_state);
        setFilterText(filter_challenges_open, adventure_view.challenges_open);
        setFilterText(filter_challenges_finished, adventure_view.challenges_finished);
        setFilterText(filter_series, adventure_view.series);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only writes a log line.
        App.trackScreen("ADVENTURE_DIALOG_FILTER");
        // Filter clicks edit this object, and Apply saves it.
        adventure_view = AppSettings.getAdventureView();
        // With a null parent, attachToRoot has no effect; the builder hosts the inflated view as
        // the dialog's content.
        View dialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_filter_adventure, null, true);
        // action_clear_filter is a field of the base class, assigned here for it to use.
        action_clear_filter = dialog.findViewById(R.id.text_clear_filter);
        filter_character_states = (TextView) dialog.findViewById(R.id.text_filter_character_states);
        filter_challenges_open = (TextView) dialog.findViewById(R.id.text_filter_challenges_open);
        filter_challenges_finished = (TextView) dialog.findViewById(R.id.text_filter_challenges_finished);
        filter_series = (TextView) dialog.findViewById(R.id.text_filter_series);

        // Must come after all four text views are found, since it writes into each of them.
        refreshView_Filter();
        filter_character_states.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pairs the character-state options from FilterData with the view's current
                // selection and the row to update.
                showSelectionDialog(filter_character_states, FilterData.get().adventure_character_states, adventure_view.character_own_state);
            }
        });
        filter_challenges_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open and finished challenge filters share one option list, challenge_types,
                // but keep separate selections.
                showSelectionDialog(filter_challenges_open, FilterData.get().challenge_types, adventure_view.challenges_open);
            }
        });
        filter_challenges_finished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDialog(filter_challenges_finished, FilterData.get().challenge_types, adventure_view.challenges_finished);
            }
        });
        filter_series.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The series filter needs the pro app. Without it the premium dialog opens.
                if(App.isProInstalled())
                    showSelectionDialog(filter_series, App.h.sortDefault(Data.getInstance().character_series), adventure_view.series);
                else
                    new GoPremiumDialog().show(getFragmentManager().beginTransaction(), "dialog");
            }
        });
        final Spinner spinner_sort_by = (Spinner)dialog.findViewById(R.id.spinner_sort_by);
        // The spinner starts at the stored sort_by, with its entries taken from sortByList.
        loadSpinner(spinner_sort_by, getStringArray(sortByList), sortByList, adventure_view.sort_by);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialog);
        // Closing here saves nothing, so the stored settings stay as they were.
        builder.setNegativeButton(App.context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(App.context.getString(R.string.apply), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Example: choosing the second spinner entry gives position 1, whose pair holds
                // OpenGoldSilverBronze_CharacterName. The spinner must therefore list entries in
                // sortByList order.
                adventure_view.sort_by = sortByList.get(spinner_sort_by.getSelectedItemPosition()).second;
                // Saved before dismissing and before onApply, so the callback reads the new
                // settings.
                AppSettings.save(adventure_view);
                dialogInterface.dismiss();

                // A re-created dialog has no callback, so the user is asked by toast to reload the
                // list.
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

    //region Spinner Sort
    public enum SortAdventuresBy { CharacterNames, OpenGoldSilverBronze_CharacterName, OwnedCharacter_CharacterName }
    /**
     * Pair here is android.util.Pair, not the app's own Pair class. The list is filled by an
     * instance initializer when the fragment object is constructed, so App.context must already be
     * set. Its order is both the spinner's order and the index mapping used on Apply.
     */
    private List<Pair<String, SortAdventuresBy>> sortByList = new ArrayList<Pair<String, SortAdventuresBy>>(){{
        add(new Pair<>(App.context.getString(R.string.sort_character_names), SortAdventuresBy.CharacterNames));
        add(new Pair<>(App.context.getString(R.string.sort_open_gold_silver_bronze__character_name), SortAdventuresBy.OpenGoldSilverBronze_CharacterName));
        add(new Pair<>(App.context.getString(R.string.sort_owned_character__character_name), SortAdventuresBy.OwnedCharacter_CharacterName));
    }};
    //endregion
}
