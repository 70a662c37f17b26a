// Stand-in for the Kochava tracker SDK, which no registry here serves: after configure it reports
// one empty attribution (an install with no campaign) to the listener on the main thread.
package com.kochava.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Tracker {

    private static volatile String attribution = "";

    public static void configure(final Configuration configuration) {
        Log.d("Tracker", "configure " + configuration.appGuid + " log level " + configuration.logLevel);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                attribution = "{}";
                if (configuration.listener != null) {
                    configuration.listener.onAttributionUpdated(attribution);
                }
            }
        });
    }

    public static String getAttribution() {
        return attribution;
    }

    public static class Configuration {

        private String appGuid;
        private int logLevel;
        private AttributionUpdateListener listener;

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
