package com.gallarel.linker;

import android.content.Context;

/**
 * Holds the application context the linker module works with.
 */
public class LinkerConfig {

    private static Context context;

    public static void init(Context context) {
        LinkerConfig.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
