/*
 * Process-wide holder for remote configuration. init stores a listener and hands the context to
 * the initializer, while loadConfig reads the cached configuration back from preferences as JSON.
 * The listener is one shared slot that both init and setListener overwrite.
 */
package com.zendanex.koala.config.module;

import android.content.Context;
import android.text.TextUtils;

import com.zendanex.base.utils.PreferenceUtils;
import com.zendanex.koala.config.module.internal.RemoteConfigInitializer;

import org.json.JSONObject;

/**
 * @描述: 远程配置管理类.
 */
public class RemoteConfigManager {

    /**
     * remote config listener
     */
    private RemoteConfigListener listener;

    /**
     * RemoteConfigManager instance
     */
    private static RemoteConfigManager instance;

    /**
     * RemoteConfigManager constructor
     */
    private RemoteConfigManager() {
    }

    /**
     * 单例
     */
    public static RemoteConfigManager getInstance() {
        // The lock is taken only while no instance exists, and the second check stops two threads
        // that both passed the first one from each creating an instance.
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化远程配置参数
     *
     * @param context  Context
     * @param listener 回调接口
     */
    public synchronized void init(final Context context, RemoteConfigListener listener) {
        this.listener = listener;
        RemoteConfigInitializer.init(context);
    }

    public JSONObject loadConfig(Context context) {
        try {
            // Reads the stored JSON text under the preference key; an empty or absent value falls
            // through to null.
            String configJson = PreferenceUtils.getString(context, "", "KOALA_REMOTE_CONFIG_KEY");
            if (!TextUtils.isEmpty(configJson)) {
                return new JSONObject(configJson);
            }
        } catch (Exception e) {
            // 不做处理.
        }
        // null means either that no config is stored or that the text failed to parse, because the
        // catch swallows the parse error.
        return null;
    }

    /**
     * Replaces whichever listener init stored.
     */
    public void setListener(RemoteConfigListener listener) {
        this.listener = listener;
    }

    public RemoteConfigListener getListener() {
        return listener;
    }
}
