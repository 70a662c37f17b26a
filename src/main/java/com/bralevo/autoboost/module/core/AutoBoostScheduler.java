/*
 * Decides when the auto-boost feature runs and which ad request it fires. runAdFlow reads the
 * shared settings from AutoBoostManager and routes either to an AdMob request built here or to the
 * insurance interstitial path, and InterstitialAdManager's singleton performs both loads.
 * startMonitor launches AppBehaviourObserverService only when usage-access permission is granted
 * and isBoostDue finds that the configured interval has passed since the time stored under
 * "last_auto_time". All methods are static and keep no state of their own.
 */
package com.bralevo.autoboost.module.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bralevo.autoboost.module.AutoBoostActivity;
import com.bralevo.autoboost.module.AutoBoostManager;
import com.bralevo.autoboost.module.AutoBoostSettings;
import com.bralevo.autoboost.module.service.AppBehaviourObserverService;
import com.zendanex.base.utils.PreferenceUtils;
import com.zendanex.space.ad.ADRequestSetting;
import com.zendanex.space.ad.listener.DispatcherAdListener;

public class AutoBoostScheduler {

    public static void runAdFlow() {
        if (AutoBoostManager.getSettings() == null) {
            AutoBoostLog.error("error not setting autoboost");
            return;
        }
        // An ad type of 0 selects the AdMob units from settings, and any positive value selects
        // the insurance path; a negative value loads nothing.
        if (AutoBoostManager.getSettings().getAdType() == 0) {
            loadConfiguredAd();
        } else if (AutoBoostManager.getSettings().getAdType() > 0) {
            loadInsuranceInterstitial();
        }
    }

    private static void loadInsuranceInterstitial() {
        InterstitialAdManager.getInstance().loadInsuranceInterstitialAd();
    }

    private static void loadConfiguredAd() {
        String admobUnitId = AutoBoostManager.getSettings().getAdmobUnitId();
        String admobNativeUnitId = AutoBoostManager.getSettings().getAdmobNativeUnitId();
        String testDevice = AutoBoostManager.getSettings().getAdmobTestDevice();
        // The interstitial unit wins when both ids are set. The native unit is tried only when the
        // interstitial id is empty, and when neither id is set nothing is requested.
        if (!TextUtils.isEmpty(admobUnitId)) {
            AutoBoostLog.info("load interstitial ad");
            ADRequestSetting adRequestSetting = new ADRequestSetting.Builder()
                    .setOid(InterstitialAdManager.interstitialAdId)
                    .setAdmobUnitId(admobUnitId)
                    .setAdmobTestDevice(testDevice)
                    .build();
            // The listener is an anonymous implementation that overrides nothing, so the load
            // result is not acted on here.
            InterstitialAdManager.getInstance().loadBestInterstitialAd(adRequestSetting, new DispatcherAdListener.LoadInterstitialAdListener() {});
        } else if (!TextUtils.isEmpty(admobNativeUnitId)) {
            loadNativeAd(admobNativeUnitId, testDevice);
        }
    }

    private static void loadNativeAd(String admobNativeUnitId, String testDevice) {
        AutoBoostLog.info("load native interstitial ad");
        ADRequestSetting adRequestSetting = new ADRequestSetting.Builder()
                .setOid(InterstitialAdManager.nativeInterstitialAdId)
                .setAdmobUnitId(admobNativeUnitId)
                .setAdmobTestDevice(testDevice)
                .build();
        // InterstitialAdManager.loadNativeInterstitialAd supplies its own listener, so null is
        // passed here.
        InterstitialAdManager.getInstance().loadNativeInterstitialAd(adRequestSetting, null);
    }

    public static void startMonitor(Context context) {
        if (!PermissionUtils.hasUsagePermission(context)) {
            AutoBoostLog.error("no app usage permission!!!!");
            return;
        }
        // The permission check comes first, so a missing permission is logged even when no boost
        // is due.
        if (!isBoostDue(context)) {
            return;
        }
        Intent intent = new Intent(context, AppBehaviourObserverService.class);
        context.startService(intent);
    }

    public static void stopMonitor(Context context) {
        context.stopService(new Intent(context, AppBehaviourObserverService.class));
    }

    public static void openAutoBoostActivity(Context context) {
        Intent intent = new Intent(context, AutoBoostActivity.class);
        // NEW_TASK is required because the caller may pass a service or application context rather
        // than an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isBoostDue(Context context) {
        AutoBoostSettings autoBoostSettings = AutoBoostManager.getSettings();
        if (autoBoostSettings == null || !autoBoostSettings.isEnabled()) {
            return false;
        }
        // A missing preference reads as 0, so on the first run the elapsed time is the whole epoch
        // time and a boost is due.
        long lastAutoTime = PreferenceUtils.getLong(context, 0L, "last_auto_time");

        // Example: 30 minutes gives 1,800,000 ms. The comparison is strict, so an elapsed time of
        // exactly 1,800,000 ms is not yet due.
        long interval = autoBoostSettings.getIntervalMinutes() * 60000L;
        return System.currentTimeMillis() - lastAutoTime > interval;
    }

}
