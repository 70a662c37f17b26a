package com.xyz.clean.master.utils;

import android.os.Bundle;

import com.xyz.clean.master.KoalaApplication;

/**
 * Sends an event with its category, action and label to the app's analytics.
 */
public class AnalyticsLogger {

    public static void logEvent(String category, String action, String label) {
        KoalaApplication app = KoalaApplication.getInstance();
        // Outside the main process there is no application instance to report through.
        if (app == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("label", label);
        app.getAnalytics().logEvent(category, params);
    }
}
