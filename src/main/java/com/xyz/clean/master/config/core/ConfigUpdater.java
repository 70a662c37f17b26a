package com.xyz.clean.master.config.core;

import android.content.Context;

import com.zendanex.koala.config.module.RemoteConfigManager;

import org.json.JSONObject;

public class ConfigUpdater {

    /**
     * Reloads RemoteConfig from the stored remote config; with none stored, the defaults apply.
     */
    public static void update(Context context) {
        JSONObject config = RemoteConfigManager.getInstance().loadConfig(context);
        if (config == null) {
            RemoteConfig.set(null, false);
        } else {
            RemoteConfig.set(config.optString("guide_package", null), config.optBoolean("security_mode"));
        }
    }
}
