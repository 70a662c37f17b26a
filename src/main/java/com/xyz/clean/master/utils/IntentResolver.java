package com.xyz.clean.master.utils;

import android.content.Context;
import android.content.Intent;

public class IntentResolver {

    /**
     * The launch intent of an installed package, or null when it has none.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }
}
