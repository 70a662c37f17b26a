package com.zendanex.base.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread for short jobs that must stay off the main thread.
 */
public class ThreadUtils {

    private static Handler handler;

    public static synchronized void initialize() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public static synchronized Handler getHandler() {
        initialize();
        return handler;
    }
}
