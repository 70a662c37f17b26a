/*
 * Writes info and error messages to the Android log, all under the tag AutoBoost.
 */
package com.bralevo.autoboost.module.core;

import android.util.Log;

public class AutoBoostLog {

    private static final String TAG = "AutoBoost";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
