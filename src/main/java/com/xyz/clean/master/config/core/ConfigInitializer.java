package com.xyz.clean.master.config.core;

import android.content.Context;

import com.zendanex.koala.config.module.RemoteConfigListener;
import com.zendanex.koala.config.module.RemoteConfigManager;

public class ConfigInitializer {

    /**
     * Starts fetching the remote config; RemoteConfig is updated whenever a new one is stored.
     */
    public static void init(final Context context) {
        final Context appContext = context.getApplicationContext();
        RemoteConfigManager.getInstance().init(appContext, new RemoteConfigListener() {
            @Override
            public void onConfigStored() {
                ConfigUpdater.update(appContext);
            }
        });
    }
}
