/*
 * Holds the power disc list's filter, sort and display settings, saves them as a JSON string and
 * tests discs against them. load fills the selection lists by looking up stored ids in the
 * FilterData and Data catalogues, and toString writes the same keys back. isValid applies the
 * current selections to one disc, while hasFilter and reset report and clear them. Edits to the
 * public lists, whether by load or directly, take effect on the next isValid call.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Views;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Data;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PowerDisc;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PowerDiscSerie;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PowerDiscType;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Universe;
import com.eltedex.mydisneyinfinitycollection.Objects.FilterData;
import com.eltedex.mydisneyinfinitycollection.Objects.Stopwatch;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterPowerDiscDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PowerDiscView {
    private final static String CLASS_NAME = "PowerDiscView";

    public PowerDiscView() { }
    public PowerDiscView(String view) {
        load(view);
    }

    /**
     * Each list is an any-of selection within its category; an empty list means that category does
     * not restrict discs.
     */
    public List<FilterData.DataType> own_states = new ArrayList<>();
    public List<FilterData.DataType> types = new ArrayList<>();
    public List<PowerDiscType> power_disc_types = new ArrayList<>();
    public List<PowerDiscSerie> series = new ArrayList<>();
    public List<Universe> universes = new ArrayList<>();
    public FilterPowerDiscDialog.SortPowerDiscsBy sort_by = FilterPowerDiscDialog.SortPowerDiscsBy.Serie_Name;
    public FilterPowerDiscDialog.ViewPowerDiscsAs view_as = FilterPowerDiscDialog.ViewPowerDiscsAs.List;

    /**
     * Appends to the current lists without clearing them, so loading twice into one instance
     * duplicates entries; call reset first to replace a selection.
     */
    public void load(String view) {
        Stopwatch sw = new Stopwatch();
        try {
            JSONObject mainObject = new JSONObject(view);
            // Id keys are optional; a missing key leaves that list as it is.
            if (mainObject.has("ownIds") == true) {
                for (Integer id : App.h.parseIds(mainObject.getString("ownIds"))) {
                    own_states.add(App.h.getById(FilterData.get().own_state_power_discs, id));
                }
            }

            if (mainObject.has("typeIds") == true) {
                for (Integer id : App.h.parseIds(mainObject.getString("typeIds"))) {
                    types.add(App.h.getById(FilterData.get().power_disc_types, id));
                }
            }

            if (mainObject.has("powerDiscTypeIds") == true) {
                for (Integer id : App.h.parseIds(mainObject.getString("powerDiscTypeIds"))) {
                    power_disc_types.add(App.h.getById(Data.getInstance().power_disc_types, id));
                }
            }


            if (mainObject.has("serieIds") == true) {
                for (Integer id : App.h.parseIds(mainObject.getString("serieIds"))) {
                    series.add(App.h.getById(Data.getInstance().power_disc_series, id));
                }
            }

            if (mainObject.has("universeIds") == true) {
                for (Integer id : App.h.parseIds(mainObject.getString("universeIds"))) {
                    universes.add(App.h.getById(Data.getInstance().universes, id));
                }
            }

            // sort_by and view_as are read unconditionally: a missing key throws JSONException,
            // which is logged after the id lists are already filled, and the default modes stay. A
            // name that is not a constant makes Enum.valueOf throw IllegalArgumentException, which
            // this catch does not cover.
            sort_by = Enum.valueOf(FilterPowerDiscDialog.SortPowerDiscsBy.class, mainObject.getString("sort_by"));
            view_as = Enum.valueOf(FilterPowerDiscDialog.ViewPowerDiscsAs.class, mainObject.getString("view_as"));
        }
        catch (JSONException ex) { App.h.logException(CLASS_NAME, ex); }
        finally { sw.logTime("loading AdventureView (" + view + ")"); }
    }

    @Override
    public String toString() {
        Stopwatch sw = new Stopwatch();
        String json = "";
        try {
            JSONObject mainObject = new JSONObject();

            // Every key is written even when its list is empty, under the same names load reads,
            // so the result can be loaded back.
            mainObject.put("ownIds", App.h.joinIds(own_states));
            mainObject.put("typeIds", App.h.joinIds(types));
            mainObject.put("powerDiscTypeIds", App.h.joinIds(power_disc_types));
            mainObject.put("serieIds", App.h.joinIds(series));
            mainObject.put("universeIds", App.h.joinIds(universes));
            mainObject.put("sort_by", sort_by.toString());
            mainObject.put("view_as", view_as.toString());

            json = mainObject.toString();
            return json;
        }
        catch (JSONException ex) { App.h.logException(CLASS_NAME, ex); }
        finally { sw.logTime("toString PowerDiscView (" + json + ")"); }
        // Reached only when a put or toString throws JSONException, so callers get null instead of
        // a string.
        return null;
    }

    /**
     * Categories are combined with AND, and once all_ok is false the later checks are skipped.
     * When hidden is true, a hidden disc passes only if HIDDEN is selected or no ownership is
     * selected; when hidden is false, a hidden disc is judged by its owned, wishlist or not-owned
     * state.
     */
    public boolean isValid(PowerDisc disc, boolean hidden) {
        boolean all_ok = true;

        // With no ownership selection every disc passes this step except a hidden one while hidden
        // is true.
        if (own_states.size() == 0) { all_ok = !(hidden && disc.isHidden() == true); }
        else if (disc.isHidden() == true && hidden == true) { all_ok = own_states.size() > 0 && App.h.getById(own_states, FilterData.OWNDATA_HIDDEN) != null; }
        else if (disc.isOwned() == true) {
            // Example: if own_states holds only OWNED_MORE_THEN_ONE, a disc with db.count 1 fails
            // and one with count 3 passes. Selecting OWNED passes every owned disc regardless of
            // count.
            all_ok = (App.h.getById(own_states, FilterData.OWNDATA_OWNED_MORE_THEN_ONE) != null && disc.db.count >= 2) || App.h.getById(own_states, FilterData.OWNDATA_OWNED) != null;
        }
        else if (disc.isWishlist() == true) { all_ok = App.h.getById(own_states, FilterData.OWNDATA_WISHLIST) != null; }
        else if (disc.isOwned() == false) { all_ok = App.h.getById(own_states, FilterData.OWNDATA_NOT_OWNED) != null; }

        if (all_ok == true && types.size() > 0) {
            // A disc with neither flag counts as regular. Lenticular is tested before rare, so a
            // disc flagged both is judged as lenticular only.
            if (disc.is_lenticular == false && disc.is_rare == false) { all_ok = App.h.getById(types, FilterData.POWER_DISC_TYPE_REGULAR) != null; }
            else if (disc.is_lenticular == true) { all_ok = App.h.getById(types, FilterData.POWER_DISC_TYPE_LENTICULAR) != null; }
            else if (disc.is_rare == true) { all_ok = App.h.getById(types, FilterData.POWER_DISC_TYPE_RARE) != null; }
        }

        if (all_ok == true && series.size() > 0) {
            all_ok = false;
            for (PowerDiscSerie serie: series) {
                // A disc can belong to several series; matching any selected one is enough.
                if (App.h.containsId(disc.serie_ids, serie.id) == true) {
                    all_ok = true;
                    break;
                }
            }
        }

        if (all_ok == true && power_disc_types.size() > 0) {
            all_ok = false;
            for(PowerDiscType power_disc_type : power_disc_types) {
                // The disc's single type_id must equal the id of one selected power disc type.
                if(disc.type_id == power_disc_type.id) {
                    all_ok = true;
                    break;
                }
            }
        }

        if (all_ok == true && universes.size() > 0) {
            all_ok = false;
            for (Universe universe: universes) {
                // Same any-of rule against the disc's single universe_id.
                if (disc.universe_id == universe.id) {
                    all_ok = true;
                    break;
                }
            }
        }

        return all_ok;
    }

    public boolean hasFilter() {
        // Ownership counts as a filter only when it differs from FilterData's default power disc
        // selection, so a stored default is not reported. Sort and view settings never count.
        if (FilterData.get().isDefaultSelectionForPD(own_states) == false) { return true; }
        else if (types.size() > 0) { return true; }
        else if (power_disc_types.size() > 0) { return true; }
        else if (series.size() > 0) { return true; }
        return universes.size() > 0;
    }

    /**
     * Clears only the selections; sort_by and view_as keep their values.
     */
    public void reset() {
        own_states.clear();
        power_disc_types.clear();
        types.clear();
        series.clear();
        universes.clear();
    }
}
