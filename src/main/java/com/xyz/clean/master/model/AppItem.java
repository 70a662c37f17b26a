/*
 * Holds an app's icon, label and package name, fixed at construction; BoostService builds one per
 * user app while scanning, and BoostAdapter shows the icon and label of each.
 */
package com.xyz.clean.master.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the boost list shows it.
 */
public class AppItem {

    private final Drawable icon;
    private final String name;
    private final String packageName;

    public AppItem(Drawable icon, String name, String packageName) {
        this.icon = icon;
        this.name = name;
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }
}
