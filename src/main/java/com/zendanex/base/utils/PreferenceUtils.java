/*
 * Wraps the default SharedPreferences in static getters and setters that take the value or default
 * before the key. Every write uses apply, so the new value is visible to later reads at once while
 * the disk write happens in the background.
 */
package com.zendanex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads and writes values in the app's default shared preferences, as (context, value, key).
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static long getLong(Context context, long defValue, String key) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, long value, String key) {
        // apply updates memory at once and persists asynchronously; a get right after sees the new
        // value, but a process killed before the write finishes may lose it.
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String defValue, String key) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String value, String key) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, boolean defValue, String key) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, boolean value, String key) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static Set<String> getStringSet(Context context, String key) {
        // The framework's returned set must not be modified, so a copy is handed out and callers
        // may edit it freely; a missing key gives a new empty set.
        return new HashSet<>(prefs(context).getStringSet(key, new HashSet<String>()));
    }

    public static void putStringSet(Context context, Set<String> value, String key) {
        prefs(context).edit().putStringSet(key, value).apply();
    }
}
