/*
 * Static helpers. The get and put pairs pass preference reads and writes to PreferenceUtils, with
 * the value before the key. The other helpers read package facts from PackageManager, launch mail
 * or browser intents through one guarded start, convert dp to pixels and blend colours through
 * GradientView.
 */
package com.xyz.clean.master.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zendanex.base.utils.PreferenceUtils;
import com.zendanex.base.view.GradientView;

/**
 * App helpers: preferences as (context, value, key), app facts, mail and links, sizes and colours.
 */
public class ColorUtils {

    public static boolean getBoolean(Context context, boolean defValue, String key) {
        return PreferenceUtils.getBoolean(context, defValue, key);
    }

    public static void putBoolean(Context context, boolean value, String key) {
        PreferenceUtils.putBoolean(context, value, key);
    }

    public static String getString(Context context, String defValue, String key) {
        return PreferenceUtils.getString(context, defValue, key);
    }

    public static void putString(Context context, String value, String key) {
        PreferenceUtils.putString(context, value, key);
    }

    /**
     * MemoryManager stores its clean, boost and cool times through putLong and reads them back
     * here with a default of 0.
     */
    public static long getLong(Context context, long defValue, String key) {
        return PreferenceUtils.getLong(context, defValue, key);
    }

    public static void putLong(Context context, long value, String key) {
        PreferenceUtils.putLong(context, value, key);
    }

    /**
     * The app's screens are laid out for portrait only.
     */
    public static void setupActivity(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The distribution channel: this build is the Play Store one.
     */
    public static String getChannel() {
        return "gp";
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers get an empty name instead of the checked exception.
            return "";
        }
    }

    /**
     * The package that installed this app, or "" when unknown.
     */
    public static String getInstallerPackage(Context context) {
        // A null from PackageManager is turned into "" so callers need no null check.
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }

    public static void sendFeedback(Context context, String[] emails, String subject) {
        // With a mailto: URI that has no address, ACTION_SENDTO goes to mail apps; the recipients
        // and subject travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, emails);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startActivity(context, intent);
    }

    public static void openUrl(Context context, String url) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void startActivity(Context context, Intent intent) {
        // NEW_TASK lets callers pass a context that is not an Activity, such as a service or the
        // application; with no handler on the device, the exception is swallowed and both callers
        // do nothing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app on the device handles it
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int blendColor(float ratio, int startColor, int endColor) {
        return GradientView.blendColors(ratio, startColor, endColor);
    }
}
