/*
 * Wraps one private SharedPreferences file with typed get and set calls, and on top of them stores
 * dates and each list screen's view settings as strings. Getters fall back to the caller's default
 * when a key is absent. Setters write with apply, so later reads see the change at once while the
 * disk write finishes in the background. Every call reaches App.context, so none may run before
 * App.onCreate.
 */
package com.eltedex.mydisneyinfinitycollection;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltedex.mydisneyinfinitycollection.Objects.Views.AdventureView;
import com.eltedex.mydisneyinfinitycollection.Objects.Views.CharacterView;
import com.eltedex.mydisneyinfinitycollection.Objects.Views.PlaySetView;
import com.eltedex.mydisneyinfinitycollection.Objects.Views.PowerDiscView;
import com.eltedex.mydisneyinfinitycollection.Objects.Views.ToyBoxGameView;

import java.util.Date;

/**
 * The app's preferences. Every method reads and writes the same SharedPreferences store, so a
 * key written through one method family can be read through another.
 */
public class AppSettings {
    private static final String PREFERENCES = "AppSettings";

    private static SharedPreferences getPreferences() {
        // Fetched anew on each call. MODE_PRIVATE limits the file to this app.
        return App.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The Boolean default is auto-unboxed, so callers must pass a non-null value or a
     * NullPointerException is thrown.
     */
    public static boolean getBoolean(String key, Boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Alias of getBoolean under the same key, so getPrefBoolean("CONSENT_GIVEN", false) sees what
     * setPrefBoolean or setBoolean wrote.
     */
    public static boolean getPrefBoolean(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(String key, boolean value) {
        setBoolean(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * Alias of getInt; savePref below writes through setInt to the same key.
     */
    public static int getPref(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public static void savePref(String key, int value) {
        setInt(key, value);
    }

    public static Date getDate(String key, Date defaultValue) {
        // Read with a null default so that a missing key can be told apart from stored text. Only
        // a missing key returns defaultValue without parsing.
        String value = getString(key, null);
        if (value == null)
            return defaultValue;
        // defaultValue is passed on to the helper as the fallback for conversion.
        return App.h.convertToDateTime(value, defaultValue);
    }

    public static void setDate(String key, Date value) {
        // Stored as text from the helper, which getDate reads back through the matching converter.
        setString(key, App.h.convertToString(value, null));
    }

    //region Views: each get builds a fresh object from the stored text
    public static CharacterView getCharacterView() {
        // A missing key yields a default-constructed view. Otherwise the view is rebuilt from the
        // text that save wrote with toString, so toString and the string constructor must stay
        // inverse.
        String value = getString("CharacterView", null);
        return value == null ? new CharacterView() : new CharacterView(value);
    }

    public static void save(CharacterView view) {
        // Overwrites the whole stored view under a fixed key that getCharacterView reads.
        setString("CharacterView", view.toString());
    }

    public static PlaySetView getPlaySetView() {
        String value = getString("PlaySetView", null);
        return value == null ? new PlaySetView() : new PlaySetView(value);
    }

    public static void save(PlaySetView view) {
        setString("PlaySetView", view.toString());
    }

    public static PowerDiscView getPowerDiscView() {
        String value = getString("PowerDiscView", null);
        return value == null ? new PowerDiscView() : new PowerDiscView(value);
    }

    public static void save(PowerDiscView view) {
        setString("PowerDiscView", view.toString());
    }

    public static ToyBoxGameView getToyBoxGameView() {
        String value = getString("ToyBoxGameView", null);
        return value == null ? new ToyBoxGameView() : new ToyBoxGameView(value);
    }

    public static void save(ToyBoxGameView view) {
        // The key must match the one read in getToyBoxGameView, or saved settings are never
        // loaded.
        setString("ToyBoxGameView", view.toString());
    }

    public static AdventureView getAdventureView() {
        String value = getString("AdventureView", null);
        return value == null ? new AdventureView() : new AdventureView(value);
    }

    public static void save(AdventureView view) {
        setString("AdventureView", view.toString());
    }
    //endregion
}
