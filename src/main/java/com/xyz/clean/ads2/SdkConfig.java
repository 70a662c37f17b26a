/*
 * Holds global settings, including the debug flag that CleanLog checks.
 */
package com.xyz.clean.ads2;

public class SdkConfig {

    private static AdConfig adConfig;

    public static boolean debug = true;

    public static AdConfig getAdConfig() {
        return adConfig;
    }
}
