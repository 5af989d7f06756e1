/*
 * Central access point for user preferences: string key constants with default values, boolean and
 * int pass-throughs to AppSettings, and typed getters and setters for list view modes and sort
 * orders. Each enum preference is cached in a static field. On first read it is loaded from
 * AppSettings by constant name, or falls back to a fixed default. Its setter updates the cache and
 * the store together. The app run count is kept apart, as a SettingDb row in App.db, read lazily
 * through a -1 sentinel and written back on every increment.
 */
package com.eltedex.mydisneyinfinitycollection;

import com.eltedex.mydisneyinfinitycollection.Enumerations.AdventureSortOrder;
import com.eltedex.mydisneyinfinitycollection.Enumerations.CharacterListView;
import com.eltedex.mydisneyinfinitycollection.Enumerations.CharacterSortOrder;
import com.eltedex.mydisneyinfinitycollection.Enumerations.PlaysetSortOrder;
import com.eltedex.mydisneyinfinitycollection.Enumerations.PowerDiscListView;
import com.eltedex.mydisneyinfinitycollection.Enumerations.PowerDiscSortOrder;
import com.eltedex.mydisneyinfinitycollection.Enumerations.SaveOptions;
import com.eltedex.mydisneyinfinitycollection.Objects.Stored.SettingDb;

public class Settings {

    public static final String ASK_EXIT = "ASK_EXIT";
    public static final Boolean ASK_EXIT_DEFAULT = true;

    public static final String HIDE_FAB_ON_SCROLL = "HIDE_FAB_ON_SCROLL";
    public static final Boolean HIDE_FAB_ON_SCROLL_DEFAULT = false;

    public static final String HIDE_INFINITE_CHARACTERS = "HIDE_INFINITE_CHARACTERS";
    /**
     * Each default from here through USE_EXTERNAL_BROWSER_DEFAULT copies the one before it. All
     * nine therefore resolve to false through HIDE_FAB_ON_SCROLL_DEFAULT, and changing that one
     * value changes all of them.
     */
    public static final Boolean HIDE_INFINITE_CHARACTERS_DEFAULT = HIDE_FAB_ON_SCROLL_DEFAULT;

    public static final String HIDE_SPECIAL_CHARACTERS = "HIDE_SPECIAL_CHARACTERS";
    public static final Boolean HIDE_SPECIAL_CHARACTERS_DEFAULT = HIDE_INFINITE_CHARACTERS_DEFAULT;

    public static final String HIDE_DISNEY_INFINITY_1_CHARACTERS = "HIDE_DISNEY_INFINITY_1_CHARACTERS";
    public static final Boolean HIDE_DISNEY_INFINITY_1_CHARACTERS_DEFAULT = HIDE_SPECIAL_CHARACTERS_DEFAULT;

    public static final String HIDE_DISNEY_INFINITY_2_CHARACTERS = "HIDE_DISNEY_INFINITY_2_CHARACTERS";
    public static final Boolean HIDE_DISNEY_INFINITY_2_CHARACTERS_DEFAULT = HIDE_DISNEY_INFINITY_1_CHARACTERS_DEFAULT;

    public static final String HIDE_DISNEY_INFINITY_1_PLAY_SETS = "HIDE_DISNEY_INFINITY_1_PLAY_SETS";
    public static final Boolean HIDE_DISNEY_INFINITY_1_PLAY_SETS_DEFAULT = HIDE_DISNEY_INFINITY_2_CHARACTERS_DEFAULT;

    public static final String HIDE_DISNEY_INFINITY_2_PLAY_SETS = "HIDE_DISNEY_INFINITY_2_PLAY_SETS";
    public static final Boolean HIDE_DISNEY_INFINITY_2_PLAY_SETS_DEFAULT = HIDE_DISNEY_INFINITY_1_PLAY_SETS_DEFAULT;

    public static final String HIDE_DISNEY_INFINITY_1_POWER_DISCS = "HIDE_DISNEY_INFINITY_1_POWER_DISCS";
    public static final Boolean HIDE_DISNEY_INFINITY_1_POWER_DISCS_DEFAULT = HIDE_DISNEY_INFINITY_2_PLAY_SETS_DEFAULT;

    public static final String HIDE_DISNEY_INFINITY_2_POWER_DISCS = "HIDE_DISNEY_INFINITY_2_POWER_DISCS";
    public static final Boolean HIDE_DISNEY_INFINITY_2_POWER_DISCS_DEFAULT = HIDE_DISNEY_INFINITY_1_POWER_DISCS_DEFAULT;

    public static final String USE_EXTERNAL_BROWSER = "USE_EXTERNAL_BROWSER";
    public static final Boolean USE_EXTERNAL_BROWSER_DEFAULT = HIDE_DISNEY_INFINITY_2_POWER_DISCS_DEFAULT;

    /**
     * Key of the SettingDb row holding the run count. In this class it is only used with App.db,
     * never with AppSettings.
     */
    public static final String RUN_COUNT = "RUN_COUNT";

    public static boolean getBoolean(String key, Boolean defaultValue) {
        return AppSettings.getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        AppSettings.setBoolean(key, value);
    }

    /**
     * Null means not loaded yet; the getters treat null as a cue to read the stored name.
     */
    private static CharacterListView _listViewCharacter = null;
    private static PowerDiscListView _listViewPowerDisc = null;

    /**
     * A stored name that matches no constant makes valueOf throw IllegalArgumentException, which
     * is not caught here. With nothing stored, listView is returned and cached but not written to
     * AppSettings.
     */
    public static CharacterListView getListViewCharacter() {
        if (_listViewCharacter == null) {
            String value = AppSettings.getString("CharacterListView", null);
            if (value != null)
                _listViewCharacter = CharacterListView.valueOf(value);
        }
        if (_listViewCharacter == null)
            _listViewCharacter = CharacterListView.listView;

        return _listViewCharacter;
    }

    /**
     * Same lazy load and fallback as getListViewCharacter, under the PowerDiscListView key.
     */
    public static PowerDiscListView getListViewPowerDisc() {
        if (_listViewPowerDisc == null) {
            String value = AppSettings.getString("PowerDiscListView", null);
            if (value != null)
                _listViewPowerDisc = PowerDiscListView.valueOf(value);
        }
        if (_listViewPowerDisc == null)
            _listViewPowerDisc = PowerDiscListView.listView;

        return _listViewPowerDisc;
    }

    /**
     * Passing null clears only the cache. The stored name stays, so the next getter call loads it
     * again instead of returning the default.
     */
    public static void setListViewCharacter(CharacterListView value) {
        _listViewCharacter = value;
        if (_listViewCharacter != null)
            AppSettings.setString("CharacterListView", _listViewCharacter.toString());
    }

    /**
     * Same rule as setListViewCharacter: null resets the cache and leaves the stored value
     * untouched.
     */
    public static void setListViewPowerDisc(PowerDiscListView value) {
        _listViewPowerDisc = value;
        if (_listViewPowerDisc != null)
            AppSettings.setString("PowerDiscListView", _listViewPowerDisc.toString());
    }

    private static AdventureSortOrder _sortTypeAdventureList = null;

    /**
     * Defaults to byTypeName when nothing is stored. The key string must match the one in the
     * setter, or saved choices are never read back.
     */
    public static AdventureSortOrder getSortTypeAdventureList() {
        if (_sortTypeAdventureList == null) {
            String value = AppSettings.getString("SortTypeAdventureList", null);
            if (value != null)
                _sortTypeAdventureList = AdventureSortOrder.valueOf(value);
        }
        if (_sortTypeAdventureList == null)
            _sortTypeAdventureList = AdventureSortOrder.byTypeName;

        return _sortTypeAdventureList;
    }

    public static void setSortTypeAdventureList(AdventureSortOrder value) {
        _sortTypeAdventureList = value;
        if (_sortTypeAdventureList != null)
            AppSettings.setString("SortTypeAdventureList", _sortTypeAdventureList.toString());
    }

    private static CharacterSortOrder _sortTypeCharacterList = null;

    /**
     * Defaults to byPlaysetName, with the same load, fallback and caching steps as the other sort
     * getters.
     */
    public static CharacterSortOrder getSortTypeCharacterList() {
        if (_sortTypeCharacterList == null) {
            String value = AppSettings.getString("SortTypeCharacterList", null);
            if (value != null)
                _sortTypeCharacterList = CharacterSortOrder.valueOf(value);
        }
        if (_sortTypeCharacterList == null)
            _sortTypeCharacterList = CharacterSortOrder.byPlaysetName;

        return _sortTypeCharacterList;
    }

    public static void setSortTypeCharacterList(CharacterSortOrder value) {
        _sortTypeCharacterList = value;
        if (_sortTypeCharacterList != null)
            AppSettings.setString("SortTypeCharacterList", _sortTypeCharacterList.toString());
    }

    private static PlaysetSortOrder _sortTypePlaysetList = null;

    /**
     * Defaults to byName when no stored name exists.
     */
    public static PlaysetSortOrder getSortTypePlaysetList() {
        if (_sortTypePlaysetList == null) {
            String value = AppSettings.getString("SortTypePlaysetList", null);
            if (value != null)
                _sortTypePlaysetList = PlaysetSortOrder.valueOf(value);
        }
        if (_sortTypePlaysetList == null)
            _sortTypePlaysetList = PlaysetSortOrder.byName;

        return _sortTypePlaysetList;
    }

    public static void setSortTypePlaysetList(PlaysetSortOrder value) {
        _sortTypePlaysetList = value;
        if (_sortTypePlaysetList != null)
            AppSettings.setString("SortTypePlaysetList", _sortTypePlaysetList.toString());
    }

    private static PowerDiscSortOrder _sortTypePowerDiscList = null;

    /**
     * Also defaults to byName, like the playset list, but under its own key.
     */
    public static PowerDiscSortOrder getSortTypePowerDiscList() {
        if (_sortTypePowerDiscList == null) {
            String value = AppSettings.getString("SortTypePowerDiscList", null);
            if (value != null)
                _sortTypePowerDiscList = PowerDiscSortOrder.valueOf(value);
        }
        if (_sortTypePowerDiscList == null)
            _sortTypePowerDiscList = PowerDiscSortOrder.byName;

        return _sortTypePowerDiscList;
    }

    public static void setSortTypePowerDiscList(PowerDiscSortOrder value) {
        _sortTypePowerDiscList = value;
        if (_sortTypePowerDiscList != null)
            AppSettings.setString("SortTypePowerDiscList", _sortTypePowerDiscList.toString());
    }

    /**
     * Public and not final, so any code can change these thresholds at run time; none of the three
     * is read in this class.
     */
    public static int AskRatingRunCount = 15;
    public static int AskShareRunCountEveryXTimes = 20;
    public static int AskBuyCountEveryXTimes = 25;

    /**
     * A runCount of -1 means not loaded. A stored value is parsed with Integer.decode, so 15 gives
     * 15, and then cached. With no row or a null value it returns 0 without caching, so later
     * calls query the database again.
     */
    public static int getRunCount() {
        if (runCount == -1) {
            SettingDb val = App.db.query(SettingDb.class, "key", RUN_COUNT);
            if (val != null && val.value != null)
                runCount = Integer.decode(val.value);
            else
                return 0;
        }
        return runCount;
    }

    /**
     * -1 is the not-loaded sentinel; real counts start from 0 and only go up.
     */
    private static int runCount = -1;

    /**
     * Loads the count first if needed, then adds one and writes it back. With no row, getRunCount
     * gives 0, so the first call stores 1; with a stored 14 it stores 15.
     */
    public static void IncreaseRunCount() {
        if (runCount == -1)
            runCount = getRunCount();

        runCount += 1;
        SettingDb val = App.db.query(SettingDb.class, "key", RUN_COUNT, false);
        // Reuses the row found by the lookup when there is one, and only builds a new SettingDb
        // with the RUN_COUNT key when none exists.
        if (val == null) {
            val = new SettingDb();
            val.key = RUN_COUNT;
        }
        val.value = String.valueOf(runCount);
        App.db.save(val, SaveOptions.None);
    }

    /**
     * setInt and getInt delegate straight to AppSettings, like setBoolean and getBoolean.
     */
    public static void setInt(String key, int value) {
        AppSettings.setInt(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return AppSettings.getInt(key, defaultValue);
    }
}
