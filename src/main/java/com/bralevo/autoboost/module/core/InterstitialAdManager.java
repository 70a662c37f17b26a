/*
 * Lazily created singleton that forwards ad-load requests to KoalaADAgent and InsuranceManager,
 * and holds an in-memory map from ad id (oid) to a cached ad object. AutoBoostScheduler puts the
 * static id strings into its request settings as oid values. takeCachedAd removes the entry it
 * returns, so a cached ad is handed out at most once.
 */
package com.bralevo.autoboost.module.core;

import com.bralevo.autoboost.module.AutoBoostManager;
import com.zendanex.insurance.module.InsuranceManager;
import com.zendanex.insurance.module.InsuranceRequestSetting;
import com.zendanex.space.ad.ADRequestSetting;
import com.zendanex.space.ad.KoalaADAgent;
import com.zendanex.space.ad.listener.DispatcherAdListener;

import java.util.HashMap;

public class InterstitialAdManager {

    /**
     * Admob Native
     */
    public static String nativeInterstitialAdId = "admob_native_interstitial_koala_id";

    /**
     * Admob Interstitial
     */
    public static String interstitialAdId = "admob_interstitial_koala_id";

    public static String emergencyInterstitialAdId = "emer_interstitial_ad_id";

    private static InterstitialAdManager instance;

    private InterstitialAdManager() {}

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }

        return instance;
    }

    public void loadNativeInterstitialAd(ADRequestSetting adRequestSetting, DispatcherAdListener.LoadInterstitialAdListener listener){
        KoalaADAgent.loadNativeInterstitialAd(adRequestSetting, new DispatcherAdListener.LoadInterstitialAdListener() {});
    }

    public void loadBestInterstitialAd(ADRequestSetting adRequestSetting, DispatcherAdListener.LoadInterstitialAdListener listener){
        KoalaADAgent.loadBestInterstitialAd(adRequestSetting, listener);
    }

    public void loadInsuranceInterstitialAd(){
        // Settings are read at call time, so AutoBoostManager.getSettings() must be non-null;
        // runAdFlow checks this before reaching here.
        InsuranceManager.loadInterstitialAd(new InsuranceRequestSetting.Builder()
                .setBatmobiAdId(AutoBoostManager.getSettings().getBatmobiAdId())
                .setApplovinAdId(AutoBoostManager.getSettings().getApplovinAdId())
                .build(), new DispatcherAdListener.LoadInterstitialAdListener() {});
    }


    /**AD CACHE **/
    public Object takeCachedAd(String oid){
        // Returns null when nothing is cached under oid. The entry is removed so the same ad
        // object is not returned twice.
        Object ad = null;
        if(cache.containsKey(oid)){
            ad = cache.get(oid);
            cache.remove(oid);
        }
        return ad;
    }
    /**
     * Lets a caller check for an ad without consuming it.
     */
    public boolean hasCachedAd(String oid){
        return cache.containsKey(oid);
    }
    private HashMap<String, Object> cache = new HashMap<>();
}
