/*
 * Holds the filter, sort and display choices for the play set list and tests play sets against
 * them. toString writes the ownership and series choices as id lists from App.h.joinIds, plus the
 * sort and view names, as JSON. load reads them back and resolves the ids against FilterData and
 * Data. isValid applies the ownership filter and then the series filter. hasFilter ignores sort_by
 * and view_as, and reset keeps them.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Views;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Data;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PlaySet;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PlaySetSerie;
import com.eltedex.mydisneyinfinitycollection.Objects.FilterData;
import com.eltedex.mydisneyinfinitycollection.Objects.FilterData.DataType;
import com.eltedex.mydisneyinfinitycollection.Objects.Stopwatch;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterPlaySetDialog.SortPlaySetsBy;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterPlaySetDialog.ViewPlaySetsAs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaySetView {

    private static final String CLASS_NAME = "PlaySetView";

    public PlaySetView() { }

    public PlaySetView(String view) {
        load(view);
    }

    @Override
    public String toString() {
        Stopwatch stopwatch = new Stopwatch();
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("ownIds", App.h.joinIds(this.own_states));
            json.put("serieIds", App.h.joinIds(this.series));
            json.put("sort_by", this.sort_by.toString());
            json.put("view_as", this.view_as.toString());

            result = json.toString();
        } catch (JSONException e) {
            Helper.logException(CLASS_NAME, e);
            // On a JSON error it returns null, and the finally block logs the timing with an empty
            // result.
            return null;
        } finally {
            stopwatch.logTime("toString " + CLASS_NAME + " (" + result + ")");
        }
        return result;
    }

    /**
     * Adds to the existing lists rather than replacing them. If sort_by or view_as is missing, the
     * JSONException is logged after the lists are filled, and whichever of the two was not read
     * keeps its default.
     */
    public void load(String view) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            JSONObject json = new JSONObject(view);
            if (json.has("ownIds")) {
                List<Integer> ids = App.h.parseIds(json.getString("ownIds"));
                for (int id : ids)
                    this.own_states.add(App.h.getById(FilterData.get().own_states, id));
            }
            if (json.has("serieIds")) {
                List<Integer> ids = App.h.parseIds(json.getString("serieIds"));
                for (int id : ids)
                    this.series.add(App.h.getById(Data.getInstance().play_set_series, id));
            }
            this.sort_by = SortPlaySetsBy.valueOf(SortPlaySetsBy.class,json.getString("sort_by"));
            this.view_as = ViewPlaySetsAs.valueOf(ViewPlaySetsAs.class, json.getString("view_as"));
        } catch (JSONException e) {
            Helper.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("loading " + CLASS_NAME + " (" + view + ")");
        }
    }

    public List<DataType> own_states = new ArrayList<>();
    public List<PlaySetSerie> series = new ArrayList<>();

    public SortPlaySetsBy sort_by = SortPlaySetsBy.Serie_Name;
    public ViewPlaySetsAs view_as = ViewPlaySetsAs.List;

    /**
     * With nothing chosen, hidden play sets are dropped only when hide_hidden is set. Otherwise,
     * under hide_hidden, a hidden play set needs HIDDEN chosen. Every other play set is classed as
     * owned first, then wishlist, then not owned, and passes if that class is chosen.
     */
    public boolean isValid(PlaySet play_set, boolean hide_hidden) {
        boolean result = true;
        if (this.own_states.size() == 0) {
            if (hide_hidden && play_set.isHidden()) result = false;
        } else if (play_set.isHidden() && hide_hidden) {
            if (this.own_states.size() > 0)
                result = App.h.getById(this.own_states, FilterData.OWNDATA_HIDDEN) != null;
        } else if (play_set.isOwned()) result = App.h.getById(this.own_states, FilterData.OWNDATA_OWNED) != null;
        else if (play_set.isWishlist()) result = App.h.getById(this.own_states, FilterData.OWNDATA_WISHLIST) != null;
        else if (!play_set.isOwned()) result = App.h.getById(this.own_states, FilterData.OWNDATA_NOT_OWNED) != null;

        // A play set has one serie_id, which must equal the id of at least one chosen series.
        if (result && this.series.size() > 0) {
            result = false;
            for (PlaySetSerie serie : this.series) {
                if (play_set.serie_id == serie.id) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public boolean hasFilter() {
        // default? (nothing selected)
        if (!FilterData.get().isDefaultSelection(this.own_states)) return true;
        if (this.series.size() > 0) return true;
        return false;
    }

    public void reset() {
        this.own_states.clear();
        this.series.clear();
    }
}
