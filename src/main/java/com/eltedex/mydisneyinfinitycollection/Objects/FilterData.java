/*
 * Holds the filter choices as one shared instance: groups of integer ids, each paired with a
 * localized label in a list of DataType entries. Loading the class builds that instance, since the
 * static instance field follows the id constants. Any first access to a static member therefore
 * reads App.context resources, so the context must already be set. The own-state helpers copy the
 * shared lists and drop the hidden entry. The isDefault checks treat an empty selection, or every
 * state except hidden, as the default.
 */
package com.eltedex.mydisneyinfinitycollection.Objects;

import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Objects.Data.Base.DIObject;
import com.eltedex.mydisneyinfinitycollection.R;

import java.util.ArrayList;
import java.util.List;

public class FilterData {

    /**
     * Returns the shared instance, creating it only if the field is still null; class loading has
     * normally created it already.
     */
    public static FilterData get() {
        if(instance == null) {
            instance = new FilterData();
        }

        return instance;
    }

    /**
     * Filter option pairing an id, stored in the inherited DIObject field, with a display label.
     * As an inner class, each instance is tied to a FilterData. toString returns the label, so
     * string conversion shows it.
     */
    public class DataType extends DIObject {
        public String name;

        public DataType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Own-state ids; the helpers below find and exclude the hidden state by OWNDATA_HIDDEN.
     */
    public static int OWNDATA_OWNED = 1;
    public static int OWNDATA_NOT_OWNED = 2;
    public static int OWNDATA_WISHLIST = 3;
    public static int OWNDATA_OWNED_MORE_THEN_ONE = 4;
    public static int OWNDATA_HIDDEN = 5;

    /**
     * Each group of ids uses its own block of tens (1-5, 10s, 20s, 30s, 40s), so ids from
     * different groups never coincide.
     */
    public static int CHARACTER_TYPE_REGULAR = 10;
    public static int CHARACTER_TYPE_SPECIAL = 12;

    public static int CHALLENGE_BRONZE = 20;
    public static int CHALLENGE_SILVER = 22;
    public static int CHALLENGE_GOLD = 24;

    public static int ADVENTURE_TYPE_CHARACTER_NONE = 30;
    public static int ADVENTURE_TYPE_CHARACTER_OWNED = 32;
    public static int ADVENTURE_TYPE_CHARACTER_UNOWNED = 34;

    public static int POWER_DISC_TYPE_REGULAR = 40;
    public static int POWER_DISC_TYPE_LENTICULAR = 42;
    public static int POWER_DISC_TYPE_RARE = 44;

    // Created after the ids above so the lists are built with their values
    private static FilterData instance = new FilterData();

    private FilterData() {
    }

    /**
     * Four general own states in display order, with hidden last; isDefaultSelection relies on
     * this count.
     */
    public List<DataType> own_states = new ArrayList<DataType>() {
        {
            add(new DataType(OWNDATA_OWNED, App.context.getResources().getString(R.string.owned)));
            add(new DataType(OWNDATA_NOT_OWNED, App.context.getResources().getString(R.string.not_owned)));
            add(new DataType(OWNDATA_WISHLIST, App.context.getResources().getString(R.string.wishlist)));
            add(new DataType(OWNDATA_HIDDEN, App.context.getResources().getString(R.string.hidden)));
        }
    };

    /**
     * Power disc variant: five states, adding the owned-more-than-one entry;
     * isDefaultSelectionForPD relies on this count.
     */
    public List<DataType> own_state_power_discs = new ArrayList<DataType>() {
        {
            add(new DataType(OWNDATA_OWNED, App.context.getResources().getString(R.string.owned)));
            add(new DataType(OWNDATA_OWNED_MORE_THEN_ONE, App.context.getResources().getString(R.string.owned_more_than_one)));
            add(new DataType(OWNDATA_NOT_OWNED, App.context.getResources().getString(R.string.not_owned)));
            add(new DataType(OWNDATA_WISHLIST, App.context.getResources().getString(R.string.wishlist)));
            add(new DataType(OWNDATA_HIDDEN, App.context.getResources().getString(R.string.hidden)));
        }
    };

    public List<DataType> challenge_types = new ArrayList<DataType>() {
        {
            add(new DataType(CHALLENGE_BRONZE, App.context.getResources().getString(R.string.bronze)));
            add(new DataType(CHALLENGE_SILVER, App.context.getResources().getString(R.string.silver)));
            add(new DataType(CHALLENGE_GOLD, App.context.getResources().getString(R.string.gold)));
        }
    };

    public List<DataType> adventure_character_states = new ArrayList<DataType>() {
        {
            add(new DataType(ADVENTURE_TYPE_CHARACTER_NONE, App.context.getResources().getString(R.string.non_character_specific_adventures)));
            add(new DataType(ADVENTURE_TYPE_CHARACTER_OWNED, App.context.getResources().getString(R.string.owned_characters_adventures)));
            add(new DataType(ADVENTURE_TYPE_CHARACTER_UNOWNED, App.context.getResources().getString(R.string.unowned_characters_adventures)));
        }
    };

    /**
     * Listed as lenticular, rare, regular, which is not the numeric order of their ids.
     */
    public List<DataType> power_disc_types = new ArrayList<DataType>() {
        {
            add(new DataType(POWER_DISC_TYPE_LENTICULAR, App.context.getResources().getString(R.string.lenticular)));
            add(new DataType(POWER_DISC_TYPE_RARE, App.context.getResources().getString(R.string.rare)));
            add(new DataType(POWER_DISC_TYPE_REGULAR, App.context.getResources().getString(R.string.regular)));
        }
    };

    /**
     * Returns a fresh copy of own_states without the hidden entry, so the shared list is not
     * changed. Example: ids [1,2,3,5] give [1,2,3].
     */
    public List<DataType> getOwnStatesWithoutHidden() {
        List<DataType> data = new ArrayList<>();
        data.addAll(own_states);

        // Walks backwards and stops at the first match, so the removal cannot shift an index still
        // to be visited. Only one hidden entry is removed.
        for(int i=data.size()-1; i>=0; i--) {
            if(data.get(i).id == OWNDATA_HIDDEN) {
                data.remove(i);
                break;
            }
        }

        return data;
    }

    /**
     * Same as getOwnStatesWithoutHidden but for power disc states. Example: ids [1,4,2,3,5] give
     * [1,4,2,3].
     */
    public List<DataType> getOwnStatesWithoutHiddenForPD() {
        List<DataType> data = new ArrayList<>();
        data.addAll(own_state_power_discs);

        for(int i=data.size()-1; i>=0; i--) {
            if(data.get(i).id == OWNDATA_HIDDEN) {
                data.remove(i);
                break;
            }
        }

        return data;
    }

    /**
     * An empty selection counts as default. Otherwise it is default only if it holds exactly
     * own_states.size() - 1 items (3) and none has the hidden id. Example: {1,2,3} gives true,
     * {1,2,5} false, {1,2} false.
     */
    public boolean isDefaultSelection(List<DataType> selection) {

        if (selection.size() > 0) {
            if (selection.size() != own_states.size() - 1)
                return false;
            if (App.h.getById(selection, OWNDATA_HIDDEN) != null)
                return false;
        }

        return true;
    }

    /**
     * Power disc counterpart of isDefaultSelection: a non-empty selection must hold exactly 4
     * items and exclude hidden. Example: {1,4,2,3} gives true.
     */
    public boolean isDefaultSelectionForPD(List<DataType> selection) {
        if (selection.size() > 0) {
            if (selection.size() != own_state_power_discs.size() - 1)
                return false;
            if (App.h.getById(selection, OWNDATA_HIDDEN) != null)
                return false;
        }

        return true;
    }

}
