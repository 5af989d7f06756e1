/*
 * Holds the toy box game list's ownership, type and series selections plus its sort and view
 * modes, and converts them to and from a JSON string. load looks up stored ids in
 * FilterData.own_states and the Data catalogues, and toString writes the same keys back. isValid
 * applies the selections to one game, while hasFilter and reset report and clear them.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Views;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Data;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.ToyBoxGame;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.ToyBoxGameSerie;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.ToyBoxGameType;
import com.eltedex.mydisneyinfinitycollection.Objects.FilterData;
import com.eltedex.mydisneyinfinitycollection.Objects.Stopwatch;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterToyBoxGameDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToyBoxGameView {
    private final static String CLASS_NAME = "ToyBoxGameView";

    public ToyBoxGameView() { }
    public ToyBoxGameView(String view) {
        load(view);
    }

    public List<FilterData.DataType> own_states = new ArrayList<>();
    public List<ToyBoxGameType> types = new ArrayList<>();
    public List<ToyBoxGameSerie> series = new ArrayList<>();
    public FilterToyBoxGameDialog.SortToyBoxGamesBy sort_by = FilterToyBoxGameDialog.SortToyBoxGamesBy.Name;
    public FilterToyBoxGameDialog.ViewToyBoxGamesAs view_as = FilterToyBoxGameDialog.ViewToyBoxGamesAs.List;

    /**
     * Adds to the existing lists rather than replacing them; call reset first when reusing an
     * instance.
     */
    public void load(String view) {
        Stopwatch sw = new Stopwatch();
        try {
            JSONObject mainObject = new JSONObject(view);
            // Missing id keys leave their list unchanged.
            if (mainObject.has("ownIds") == true) {
                for (Integer id : App.h.parseIds(mainObject.getString("ownIds"))) {
                    own_states.add(App.h.getById(FilterData.get().own_states, id));
                }
            }

            if (mainObject.has("typeIds") == true) {
                for (Integer id : App.h.parseIds(mainObject.getString("typeIds"))) {
                    types.add(App.h.getById(Data.getInstance().toy_box_game_types, id));
                }
            }

            if (mainObject.has("serieIds") == true) {
                for (Integer id : App.h.parseIds(mainObject.getString("serieIds"))) {
                    series.add(App.h.getById(Data.getInstance().toy_box_game_series, id));
                }
            }

            // Both keys are required: a missing one throws JSONException after the id lists are
            // filled, which leaves the defaults Name and List in place.
            sort_by = Enum.valueOf(FilterToyBoxGameDialog.SortToyBoxGamesBy.class, mainObject.getString("sort_by"));
            view_as = Enum.valueOf(FilterToyBoxGameDialog.ViewToyBoxGamesAs.class, mainObject.getString("view_as"));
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

            // Writes every key, including empty lists, under the names load expects.
            mainObject.put("ownIds", App.h.joinIds(own_states));
            mainObject.put("typeIds", App.h.joinIds(types));
            mainObject.put("serieIds", App.h.joinIds(series));
            mainObject.put("sort_by", sort_by.toString());
            mainObject.put("view_as", view_as.toString());

            json = mainObject.toString();
            return json;
        }
        catch (JSONException ex) { App.h.logException(CLASS_NAME, ex); }
        finally { sw.logTime("toString ToyBoxGameView (" + json + ")"); }
        // Reached only after a JSONException, so the result is null.
        return null;
    }

    /**
     * The ownership, type and series checks are combined with AND. Within type and series a single
     * match is enough, and an empty list lets every game through that step.
     */
    public boolean isValid(ToyBoxGame data, boolean hidden) {
        boolean all_ok = true;

        // When hidden is true and no ownership is selected, hidden games are kept out; when hidden
        // is false, they are judged by their owned, wishlist or not-owned state. Unlike power
        // discs, there is no owned-more-than-once option.
        if (own_states.size() == 0) { all_ok = !(hidden && data.isHidden() == true); }
        else if (data.isHidden() == true && hidden == true) { all_ok = own_states.size() > 0 && App.h.getById(own_states, FilterData.OWNDATA_HIDDEN) != null; }
        else if (data.isOwned() == true) { all_ok = App.h.getById(own_states, FilterData.OWNDATA_OWNED) != null; }
        else if (data.isWishlist() == true) { all_ok = App.h.getById(own_states, FilterData.OWNDATA_WISHLIST) != null; }
        else if (data.isOwned() == false) { all_ok = App.h.getById(own_states, FilterData.OWNDATA_NOT_OWNED) != null; }

        if (all_ok == true && types.size() > 0) {
            all_ok = false;
            for(ToyBoxGameType type : types) {
                // Each game has one type_id and one serie_id, so these loops only look for an
                // equal id among the selections.
                if(data.type_id == type.id) {
                    all_ok = true;
                    break;
                }
            }
        }

        if (all_ok == true && series.size() > 0) {
            all_ok = false;
            for(ToyBoxGameSerie serie : series) {
                if(data.serie_id == serie.id) {
                    all_ok = true;
                    break;
                }
            }
        }

        return all_ok;
    }

    public boolean hasFilter() {
        // Ownership counts only when it differs from FilterData's default selection; sort and view
        // settings never count as a filter.
        if (FilterData.get().isDefaultSelection(own_states) == false) { return true; }
        else if (types.size() > 0) { return true; }
        return series.size() > 0;
    }

    /**
     * sort_by and view_as are left as they are.
     */
    public void reset() {
        own_states.clear();
        types.clear();
        series.clear();
    }
}
