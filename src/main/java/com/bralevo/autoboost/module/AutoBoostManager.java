package com.bralevo.autoboost.module;

/**
 * Holds the auto boost settings the application hands over at startup.
 */
public class AutoBoostManager {

    private static AutoBoostSettings settings;

    public static void setSettings(AutoBoostSettings autoBoostSettings) {
        settings = autoBoostSettings;
    }

    public static AutoBoostSettings getSettings() {
        return settings;
    }
}
