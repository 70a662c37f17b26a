package com.xyz.clean.master.manager;

import android.content.Context;

import com.xyz.clean.master.utils.ColorUtils;

/**
 * Whether the app watches the foreground app to protect locked apps; kept in preferences.
 */
public class ProtectionManager {

    private static final ProtectionManager instance = new ProtectionManager();

    public static ProtectionManager getInstance() {
        return instance;
    }

    public void setEnabled(Context context, boolean enabled) {
        ColorUtils.putBoolean(context, enabled, "protection_enabled");
    }

    public boolean isEnabled(Context context) {
        return ColorUtils.getBoolean(context, false, "protection_enabled");
    }
}
