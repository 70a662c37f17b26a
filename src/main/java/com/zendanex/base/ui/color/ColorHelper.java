package com.zendanex.base.ui.color;

import android.content.Context;

import com.zendanex.base.utils.PreferenceUtils;

/**
 * Keeps the accent colour that screens opened over the app (such as an interstitial) take.
 */
public class ColorHelper {

    public static void setAccentColor(Context context, int color) {
        PreferenceUtils.putLong(context, color, "accent_color");
    }
}
