/*
 * Writes debug log lines under the "CleanSDK" tag, but only while SdkConfig.debug is true.
 */
package com.xyz.clean.system;

import android.util.Log;

import com.xyz.clean.ads2.SdkConfig;

public class CleanLog {

    public static void d(String text) {
        if (SdkConfig.debug) {
            Log.d("CleanSDK", text);
        }
    }

}
