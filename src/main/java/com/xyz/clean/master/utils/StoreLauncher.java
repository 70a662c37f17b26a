package com.xyz.clean.master.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class StoreLauncher {

    /**
     * Opens this app's store page.
     */
    public static void openStore(Context context) {
        openStore(context, context.getPackageName());
    }

    /**
     * Opens a package's page in the Play Store app, or on the web when the store app is missing.
     */
    public static void openStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ColorUtils.openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }
}
