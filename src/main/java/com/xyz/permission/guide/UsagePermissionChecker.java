package com.xyz.permission.guide;

import android.content.Context;

import com.bralevo.autoboost.module.core.PermissionUtils;

public class UsagePermissionChecker {

    /**
     * Whether this app may read app usage statistics.
     */
    public static boolean hasPermission(Context context) {
        return PermissionUtils.hasUsagePermission(context);
    }
}
