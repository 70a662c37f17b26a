package com.xyz.clean.master.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.xyz.clean.master.KoalaApplication;
import com.xyz.clean.master.applock.AppLockChecker;
import com.xyz.clean.master.config.core.RemoteConfig;
import com.xyz.clean.master.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Memory figures, the user apps that can be stopped, and when the last junk clean, boost and
 * cooling ran.
 */
public class MemoryManager {

    /**
     * How long a finished junk clean, boost or cooling counts as fresh: 5 minutes.
     */
    private static final long DONE_WINDOW = 5 * 60 * 1000L;

    public static ActivityManager.MemoryInfo getMemoryInfo() {
        return getMemoryInfo(KoalaApplication.getInstance());
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /**
     * Memory in use, in percent of the total.
     */
    public static int getMemoryUsage(Context context) {
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        if (info.totalMem <= 0) {
            return 0;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /**
     * Installed apps that are neither system apps nor this app.
     */
    public static List<ApplicationInfo> getUserApps(Context context) {
        List<ApplicationInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && !context.getPackageName().equals(info.packageName)) {
                apps.add(info);
            }
        }
        return apps;
    }

    /**
     * The package names of getUserApps.
     */
    public static List<String> getUserPackages(Context context) {
        List<String> packages = new ArrayList<>();
        for (ApplicationInfo info : getUserApps(context)) {
            packages.add(info.packageName);
        }
        return packages;
    }

    /**
     * Stops the background processes of each package and returns the memory that became free.
     */
    public static long stopBackgroundApps(Context context, List<String> packages) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long before = getMemoryInfo(context).availMem;
        for (String packageName : packages) {
            manager.killBackgroundProcesses(packageName);
        }
        return Math.max(0, getMemoryInfo(context).availMem - before);
    }

    public static boolean isJunkCleaned(Context context) {
        return isFresh(context, "last_junk_clean_time");
    }

    public static void setJunkCleaned(Context context) {
        ColorUtils.putLong(context, System.currentTimeMillis(), "last_junk_clean_time");
    }

    public static boolean isBoosted(Context context) {
        return isFresh(context, "last_boost_time");
    }

    public static void setBoosted(Context context) {
        ColorUtils.putLong(context, System.currentTimeMillis(), "last_boost_time");
    }

    public static boolean isCooled(Context context) {
        return isFresh(context, "last_cool_time");
    }

    public static void setCooled(Context context) {
        ColorUtils.putLong(context, System.currentTimeMillis(), "last_cool_time");
    }

    private static boolean isFresh(Context context, String key) {
        return System.currentTimeMillis() - ColorUtils.getLong(context, 0L, key) < DONE_WINDOW;
    }

    public static boolean isSecurityMode() {
        return RemoteConfig.isSecurityMode();
    }

    /**
     * The app lock is worth suggesting while no app is locked yet.
     */
    public static boolean shouldGuideLocker(Context context) {
        return AppLockChecker.shouldSelectApps(context);
    }
}
