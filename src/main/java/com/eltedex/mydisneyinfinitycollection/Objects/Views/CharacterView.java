/*
 * Holds the filter, sort and display choices for the character list and tests characters against
 * them. toString writes the choices as JSON, with id lists from App.h.joinIds and the level range
 * as "From,To". load reads them back and resolves the ids against FilterData and Data. isValid
 * combines the ownership, type, series, play set and level filters. hasFilter reports whether any
 * filter differs from the default, and reset clears the filters but keeps sort_by and view_as.
 */
package com.eltedex.mydisneyinfinitycollection.Objects.Views;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Data;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Character;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.CharacterSerie;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.CharacterType;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.PlaySet;
import com.eltedex.mydisneyinfinitycollection.Objects.FilterData;
import com.eltedex.mydisneyinfinitycollection.Objects.FilterData.DataType;
import com.eltedex.mydisneyinfinitycollection.Objects.Stopwatch;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterCharacterDialog.SortCharactersBy;
import com.eltedex.mydisneyinfinitycollection.UI.Fragments.Dialog.FilterCharacterDialog.ViewCharactersAs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CharacterView {

    private static final String CLASS_NAME = "CharacterView";

    public CharacterView() { }

    public CharacterView(String view) {
        load(view);
    }

    @Override
    public String toString() {
        Stopwatch stopwatch = new Stopwatch();
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("ownIds", App.h.joinIds(this.own_states));
            json.put("typeIds", App.h.joinIds(this.types));
            json.put("playsetIds", App.h.joinIds(this.play_sets));
            json.put("serieIds", App.h.joinIds(this.series));
            json.put("sort_by", this.sort_by.toString());
            json.put("view_as", this.view_as.toString());
            // The key is omitted while no range is set, and load then leaves level null.
            if (this.level != null)
                json.put("level", String.format("%s,%s", this.level.From, this.level.To));

            result = json.toString();
        } catch (JSONException e) {
            Helper.logException(CLASS_NAME, e);
            return null;
        } finally {
            stopwatch.logTime("toString " + CLASS_NAME + " (" + result + ")");
        }
        return result;
    }

    public void load(String view) {
        Stopwatch stopwatch = new Stopwatch();
        try {
            JSONObject json = new JSONObject(view);
            if (json.has("ownIds")) {
                List<Integer> ids = App.h.parseIds(json.getString("ownIds"));
                for (int id : ids)
                    this.own_states.add(App.h.getById(FilterData.get().own_states, id));
            }
            if (json.has("typeIds")) {
                List<Integer> ids = App.h.parseIds(json.getString("typeIds"));
                for (int id : ids)
                    this.types.add(App.h.getById(Data.getInstance().character_types, id));
            }
            if (json.has("serieIds")) {
                List<Integer> ids = App.h.parseIds(json.getString("serieIds"));
                for (int id : ids)
                    this.series.add(App.h.getById(Data.getInstance().character_series, id));
            }
            if (json.has("playsetIds")) {
                List<Integer> ids = App.h.parseIds(json.getString("playsetIds"));
                // Id 0 is not looked up in Data; it maps to the toy box only entry, which isValid
                // treats as having no play set.
                for (int id : ids) {
                    if (id == 0)
                        this.play_sets.add(PlaySet.getToyBoxOnly());
                    else
                        this.play_sets.add(App.h.getById(Data.getInstance().play_sets, id));
                }
            }
            if (json.has("level")) {
                String[] values = json.getString("level").split(",");
                // Values are From then To, the order toString writes them in.
                this.level = new Range(Integer.parseInt(values[0]), Integer.parseInt(values[1]));
            }
            // Read after the lists are filled. If sort_by or view_as is missing, the JSONException
            // is logged and whichever of the two was not read keeps its default.
            this.sort_by = SortCharactersBy.valueOf(SortCharactersBy.class,json.getString("sort_by"));
            this.view_as = ViewCharactersAs.valueOf(ViewCharactersAs.class, json.getString("view_as"));
        } catch (JSONException e) {
            Helper.logException(CLASS_NAME, e);
        } finally {
            stopwatch.logTime("loading " + CLASS_NAME + " (" + view + ")");
        }
    }

    public List<DataType> own_states = new ArrayList<>();
    public List<CharacterType> types = new ArrayList<>();
    public List<PlaySet> play_sets = new ArrayList<>();
    public List<CharacterSerie> series = new ArrayList<>();
    /**
     * Null means no level filter, and a bound below 0 is treated as open.
     */
    public Range level = null;
    public SortCharactersBy sort_by = SortCharactersBy.Name;
    public ViewCharactersAs view_as = ViewCharactersAs.List;

    public boolean isValid(Character character, boolean hide_hidden) {
        boolean result = true;
        // With no ownership choice, only the hidden rule applies. Otherwise, when hide_hidden is
        // set, a hidden character passes only if HIDDEN is chosen. Every other character falls
        // into one status, checked as owned first, then wishlist, then not owned, so an owned
        // character on the wishlist counts as owned. With hide_hidden off, hidden characters are
        // judged by their ownership.
        if (this.own_states.size() == 0) {
            if (hide_hidden && character.isHidden()) result = false;
        } else if (character.isHidden() && hide_hidden) {
            if (this.own_states.size() > 0)
                result = App.h.getById(this.own_states, FilterData.OWNDATA_HIDDEN) != null;
        } else if (character.isOwned()) result = App.h.getById(this.own_states, FilterData.OWNDATA_OWNED) != null;
        else if (character.isWishlist()) result = App.h.getById(this.own_states, FilterData.OWNDATA_WISHLIST) != null;
        else if (!character.isOwned()) result = App.h.getById(this.own_states, FilterData.OWNDATA_NOT_OWNED) != null;

        // A character passes if any of its type_ids matches a chosen type.
        if (result && this.types.size() > 0) {
            result = false;
            for (CharacterType type : this.types) {
                if (App.h.containsId(character.type_ids, type.id)) {
                    result = true;
                    break;
                }
            }
        }
        if (result && this.series.size() > 0) {
            result = false;
            for (CharacterSerie serie : this.series) {
                if (App.h.containsId(character.serie_ids, serie.id)) {
                    result = true;
                    break;
                }
            }
        }
        if (result && this.play_sets.size() > 0) {
            result = false;
            // The loop does not stop at the toy box entry, so a chosen play set listed after it
            // can still match.
            for (PlaySet play_set : this.play_sets) {
                // id 0 stands for "toy box only": characters without any play set
                if (play_set.id == 0) {
                    result = character.playset_ids.size() == 0;
                } else if (App.h.containsId(character.playset_ids, play_set.id)) {
                    result = true;
                    break;
                }
            }
            // If no direct play set matched, the chosen ids are also looked for in
            // character.playset_crossover.
            if (!result) {
                for (PlaySet play_set : this.play_sets) {
                    if (App.h.containsIdInDIList(character.playset_crossover, play_set.id)) {
                        result = true;
                        break;
                    }
                }
            }
        }

        if (result && this.level != null && this.level.hasValue()) {
            // Both bounds are inclusive, and a negative bound is skipped. For example, with From 3
            // and To -1, a level-5 character passes because 3 <= 5 and To is open; with From 3 and
            // To 4, it fails.
            if (this.level.From >= 0)
                result = this.level.From <= character.db.level;
            if (result && this.level.To >= 0)
                result = this.level.To >= character.db.level;
        }
        return result;
    }

    public boolean hasFilter() {
        // default? (nothing selected)
        if (!FilterData.get().isDefaultSelection(this.own_states)) return true;
        if (this.types.size() > 0) return true;
        if (this.series.size() > 0) return true;
        if (this.play_sets.size() > 0) return true;
        // A range with both bounds below 0 is not a filter.
        if (this.level != null && (this.level.From >= 0 || this.level.To >= 0)) return true;
        return false;
    }

    public void reset() {
        this.own_states.clear();
        this.types.clear();
        this.series.clear();
        this.play_sets.clear();
        this.level = null;
    }
}
