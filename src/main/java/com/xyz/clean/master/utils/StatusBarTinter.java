package com.xyz.clean.master.utils;

import android.app.Activity;
import android.os.Build;

public class StatusBarTinter {

    /**
     * Colours the status bar; before API 21 the system does not allow it.
     */
    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
