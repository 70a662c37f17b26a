/*
 * Keeps the lock state in preferences: a set of package names under app_lock_packages and a
 * passcode string under app_lock_passcode. Every read goes to preferences again, so nothing is
 * cached here.
 */
package com.xyz.clean.master.applock;

import android.content.Context;
import android.text.TextUtils;

import com.zendanex.base.utils.PreferenceUtils;

import java.util.Set;

/**
 * The locked apps and the passcode, kept in preferences.
 */
public class AppLockChecker {

    public static boolean shouldSelectApps(Context context) {
        // True while no app is locked, which means the user still has to pick apps.
        return getLockedApps(context).isEmpty();
    }

    public static Set<String> getLockedApps(Context context) {
        return PreferenceUtils.getStringSet(context, "app_lock_packages");
    }

    public static void saveLockedApps(Context context, Set<String> packages) {
        PreferenceUtils.putStringSet(context, packages, "app_lock_packages");
    }

    public static boolean isLocked(Context context, String packageName) {
        // An empty or null package name is never reported as locked.
        return !TextUtils.isEmpty(packageName) && getLockedApps(context).contains(packageName);
    }

    /**
     * The passcode, or "" while none is set.
     */
    public static String getPasscode(Context context) {
        return PreferenceUtils.getString(context, "", "app_lock_passcode");
    }

    public static void savePasscode(Context context, String passcode) {
        PreferenceUtils.putString(context, passcode, "app_lock_passcode");
    }
}
