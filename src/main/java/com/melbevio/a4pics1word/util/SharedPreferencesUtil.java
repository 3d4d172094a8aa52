/*
 * Reads and writes the app's default shared preferences through the application context, for
 * string and boolean values only. Every method catches any exception, prints it and carries on, so
 * a write can be lost and a read can return its default without the caller knowing.
 */
package com.melbevio.a4pics1word.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesUtil {

    public static final String GAME_LANGUAGE = "4PICS_1WORD_GAME_LANGUAGE";
    public static final String GAME_IS_MUTED = "4PICS_1WORD_GAME_IS_MUTED";

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * later read sees the value even before it is saved.
     */
    public static void put(String key, String value) {
        try {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(GameApplicationUtil.getAppContext());
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(key, value);
            editor.apply();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void put(String key, boolean value) {
        try {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(GameApplicationUtil.getAppContext());
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getStringValue(String key) {
        String result = null;
        try {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(GameApplicationUtil.getAppContext());
            result = sharedPrefs.getString(key, null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A missing key reads as false, the same as a stored false; reading a key that holds a string
     * makes getBoolean throw, which is caught and also yields false.
     */
    public static boolean getBooleanValue(String key) {
        boolean result = false;
        try {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(GameApplicationUtil.getAppContext());
            result = sharedPrefs.getBoolean(key, false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
