/*
 * Builds lists of installed packages and their icons. loadAppIcons asks selectPackages for up to
 * count packages, favouring user apps over system apps and leaving out this app. selectPackages
 * draws on listInstalledPackages, which queries the package manager and, if that query fails,
 * falls back to parsing the output of the pm shell command.
 */
package com.xyz.clean.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取应用图标列表
 */
public class AppListUtils {

    /**
     * 获取本手机最多 count 个用户App(可以是系统App)的图标列表
     */
    public static List<Drawable> loadAppIcons(Context context, int count) {
        if (context == null) {
            // A null context gives null rather than an empty list, so callers must check.
            return null;
        }

        List<Drawable> icons = new ArrayList<>();

        // Any failure, including a null package list from selectPackages, ends the loop and
        // returns the icons gathered so far, possibly none.
        try {
            List<PackageInfo> pkgInfos = selectPackages(context, count);
            for (PackageInfo info : pkgInfos) {
                Drawable icon = info.applicationInfo.loadIcon(context.getPackageManager());
                if (icon == null) {
                    // A missing icon is replaced by the platform's default app icon, so the list
                    // keeps one entry per package.
                    icon = ContextCompat.getDrawable(context, android.R.drawable.sym_def_app_icon);
                }
                icons.add(icon);
            }
        } catch (Exception e) {
        }

        return icons;
    }

    public static List<PackageInfo> selectPackages(Context context, int count) {
        List<PackageInfo> packages = listInstalledPackages(context);
        if(packages == null || packages.size() == 0) {
            return packages;
        }

        List<PackageInfo> userPackages = new ArrayList<>();
        List<PackageInfo> systemPackages = new ArrayList<>();

        for(PackageInfo info : packages) {
            if (info == null || info.packageName == null) {
                continue;
            }

            if (info.packageName.equals(context.getPackageName())) {
                continue;
            }

            // System apps are only set aside here. Once count user apps are found, the loop stops
            // early.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                systemPackages.add(info);
            } else {
                userPackages.add(info);
                if (userPackages.size() >= count) {
                    break;
                }
            }
        }

        if (userPackages.size() < count) {
            // Any shortfall is filled from system apps in list order. With count 5, 3 user apps
            // and 10 system apps, the first 2 system apps are added.
            userPackages.addAll(systemPackages.subList(0, Math.min(count - userPackages.size(), systemPackages.size())));
        }

        return userPackages;
    }

    /**
     * 获取已安装app列表
     */
    public static List<PackageInfo> listInstalledPackages(Context context) {
        List<PackageInfo> packageInfoList = null;
        if (context != null) {
            final PackageManager pm = context.getPackageManager();
            try {
                // NoSuchMethodError is caught separately because it is an Error, not an Exception.
                return pm.getInstalledPackages(0);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }

            // Fall back to the package list printed by the "pm" shell command
            packageInfoList = new ArrayList<>();
            BufferedReader reader = null;
            try {
                // Each output line looks like "package:<name>", so the text after the first colon
                // is taken as the package name.
                Process process = Runtime.getRuntime().exec("pm list packages");
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    // One failing lookup leaves the loop, and the packages gathered so far are
                    // returned.
                    packageInfoList.add(pm.getPackageInfo(line.substring(line.indexOf(":") + 1), PackageManager.GET_ACTIVITIES));
                }
                process.waitFor();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The reader is closed even when a lookup fails partway through the output.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return packageInfoList;
    }
}
