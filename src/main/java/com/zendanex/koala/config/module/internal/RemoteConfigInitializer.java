package com.zendanex.koala.config.module.internal;

import android.content.Context;

import com.zendanex.base.utils.HttpUtils;
import com.zendanex.base.utils.PreferenceUtils;
import com.zendanex.base.utils.ThreadUtils;
import com.zendanex.koala.config.module.RemoteConfigListener;
import com.zendanex.koala.config.module.RemoteConfigManager;

import org.json.JSONObject;

/**
 * Fetches the remote config off the main thread and stores it for RemoteConfigManager.loadConfig.
 */
public class RemoteConfigInitializer {

    private static final String CONFIG_URL = "https://www.promo.example/content/config/";

    public static void init(final Context context) {
        ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    String config = HttpUtils.get(CONFIG_URL);
                    // Parsed first, so a malformed answer never replaces the stored config.
                    new JSONObject(config);
                    PreferenceUtils.putString(context, config, "KOALA_REMOTE_CONFIG_KEY");
                } catch (Exception e) {
                    // A failed fetch keeps the stored config.
                    return;
                }
                RemoteConfigListener listener = RemoteConfigManager.getInstance().getListener();
                if (listener != null) {
                    listener.onConfigStored();
                }
            }
        });
    }
}
