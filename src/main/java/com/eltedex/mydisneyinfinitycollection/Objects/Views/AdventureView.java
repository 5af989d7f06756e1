/*
 * Holds the filter and sort choices for the adventure list and decides which adventures pass them.
 * The choices round-trip through toString and load. toString writes a JSON object whose id lists
 * are built by App.h.joinIds. load reads those lists back with App.h.parseIds and resolves each id
 * against FilterData or Data. isValid applies the choices to one adventure, while hasFilter and
 * reset look only at the four lists and never at sort_by.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Views;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Data;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Adventure;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.CharacterSerie;
import com.eltedex.mydisneyinfinitycollection.Objects.FilterData;
import com.eltedex.mydisneyinfinitycollection.Objects.FilterData.DataType;
import com.eltedex.mydisneyinfinitycollection.Objects.Stopwatch;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterAdventureDialog;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterAdventureDialog.SortAdventuresBy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdventureView {

    private static final String CLASS_NAME = "AdventureView";

    public AdventureView() { }

    public AdventureView(String json) {
        load(json);
    }

    @Override
    public String toString() {
        Stopwatch stopwatch = new Stopwatch();
        String result = "";
        try {
            JSONObject json = new JSONObject();
            // Each list is written as the single string App.h.joinIds makes of it, under the keys
            // load reads.
            json.put("characterOwnIds", App.h.joinIds(this.character_own_state));
            json.put("closeChallengeIds", App.h.joinIds(this.challenges_finished));
            json.put("openChallengeIds", App.h.joinIds(this.challenges_open));
            json.put("serieIds", App.h.joinIds(this.series));
            json.put("sort_by", this.sort_by.toString());

            result = json.toString();
        } catch (JSONException e) {
            Helper.logException(CLASS_NAME, e);
            // Returns null rather than a partial string; the finally block still logs the timing
            // with an empty result.
            return null;
        } finally {
            stopwatch.logTime("toString " + CLASS_NAME + " (" + result + ")");
        }

        return result;
    }

    /**
     * Appends to the lists rather than replacing them, so loading into a view that already has
     * selections adds to them. Every list key is optional, but a missing sort_by throws
     * JSONException. That exception is logged and leaves the lists read so far and the default
     * sort.
     */
    public void load(String view) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            JSONObject json = new JSONObject(view);

            if (json.has("characterOwnIds")) {
                List<Integer> ids = App.h.parseIds(json.getString("characterOwnIds"));
                for (int id : ids)
                    this.character_own_state.add(App.h.getById(FilterData.get().adventure_character_states, id));
            }
            if (json.has("closeChallengeIds")) {
                List<Integer> ids = App.h.parseIds(json.getString("closeChallengeIds"));
                for (int id : ids)
                    this.challenges_finished.add(App.h.getById(FilterData.get().challenge_types, id));
            }
            if (json.has("openChallengeIds")) {
                List<Integer> ids = App.h.parseIds(json.getString("openChallengeIds"));
                for (int id : ids)
                    this.challenges_open.add(App.h.getById(FilterData.get().challenge_types, id));
            }
            if (json.has("serieIds")) {
                List<Integer> ids = App.h.parseIds(json.getString("serieIds"));
                for (int id : ids)
                    this.series.add(App.h.getById(Data.getInstance().character_series, id));
            }
            this.sort_by = SortAdventuresBy.valueOf(FilterAdventureDialog.SortAdventuresBy.class, json.getString("sort_by"));
        } catch (JSONException e) {
            Helper.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("loading " + CLASS_NAME + " (" + view + ")");
        }
    }

    /**
     * Selected options for each filter. An empty list means the filter is not applied, and within
     * one list any matching option passes.
     */
    public List<DataType> character_own_state = new ArrayList<>();
    public List<DataType> challenges_open = new ArrayList<>();
    public List<DataType> challenges_finished = new ArrayList<>();
    public List<CharacterSerie> series = new ArrayList<>();

    public SortAdventuresBy sort_by = SortAdventuresBy.CharacterNames;

    /**
     * Filters combine by AND in the order shown; once the result is false, the later checks are
     * skipped.
     */
    public boolean isValid(Adventure adventure) {
        boolean result = true;
        if (this.character_own_state.size() > 0) {
            result = false;
            // An adventure with no characters can match only NONE; otherwise App.h.hasOwned
            // decides between OWNED and UNOWNED.
            if (adventure.characters.size() == 0)
                result = App.h.getById(this.character_own_state, FilterData.ADVENTURE_TYPE_CHARACTER_NONE) != null;
            else if (App.h.hasOwned(adventure.characters))
                result = App.h.getById(this.character_own_state, FilterData.ADVENTURE_TYPE_CHARACTER_OWNED) != null;
            else
                result = App.h.getById(this.character_own_state, FilterData.ADVENTURE_TYPE_CHARACTER_UNOWNED) != null;
        }
        if (result && this.challenges_finished.size() > 0) {
            result = false;
            // Only the highest completed tier, in gold, silver, bronze order, is checked. An
            // adventure with no tier completed fails whenever this filter is set.
            if (adventure.db.is_gold_completed)
                result = App.h.getById(this.challenges_finished, FilterData.CHALLENGE_GOLD) != null;
            else if (adventure.db.is_silver_completed)
                result = App.h.getById(this.challenges_finished, FilterData.CHALLENGE_SILVER) != null;
            else if (adventure.db.is_bronze_completed)
                result = App.h.getById(this.challenges_finished, FilterData.CHALLENGE_BRONZE) != null;
        }
        if (result && this.challenges_open.size() > 0) {
            result = false;
            // Only the lowest tier still open is checked. For example, with bronze and silver done
            // and gold not, this checks GOLD while the finished filter above checks SILVER. With
            // all three tiers done, the adventure fails this filter.
            if (!adventure.db.is_bronze_completed)
                result = App.h.getById(this.challenges_open, FilterData.CHALLENGE_BRONZE) != null;
            else if (!adventure.db.is_silver_completed)
                result = App.h.getById(this.challenges_open, FilterData.CHALLENGE_SILVER) != null;
            else if (!adventure.db.is_gold_completed)
                result = App.h.getById(this.challenges_open, FilterData.CHALLENGE_GOLD) != null;
        }
        if (result && this.series.size() > 0) {
            result = false;
            // The adventure's single serie_id must equal the id of at least one chosen series.
            for (CharacterSerie serie : this.series) {
                if (adventure.serie_id == serie.id) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * sort_by is not a filter, so a changed sort alone returns false.
     */
    public boolean hasFilter() {
        // default? (nothing selected)
        if (this.character_own_state.size() > 0) return true;
        if (this.challenges_finished.size() > 0) return true;
        if (this.series.size() > 0) return true;
        if (this.challenges_open.size() > 0) return true;
        return false;
    }

    /**
     * Leaves sort_by as it is.
     */
    public void reset() {
        this.character_own_state.clear();
        this.challenges_finished.clear();
        this.series.clear();
        this.challenges_open.clear();
    }
}
