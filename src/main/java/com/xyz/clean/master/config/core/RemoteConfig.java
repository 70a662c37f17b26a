package com.xyz.clean.master.config.core;

/**
 * The remote settings the app runs on, as ConfigUpdater last read them.
 */
public class RemoteConfig {

    private static String guidePackage;
    private static boolean securityMode;

    static void set(String guidePackage, boolean securityMode) {
        RemoteConfig.guidePackage = guidePackage;
        RemoteConfig.securityMode = securityMode;
    }

    /**
     * The package the security tile leads to, or null when none is configured.
     */
    public static String getGuidePackage() {
        return guidePackage;
    }

    public static boolean isSecurityMode() {
        return securityMode;
    }
}
