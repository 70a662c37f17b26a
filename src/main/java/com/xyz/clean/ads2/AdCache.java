/*
 * Wraps an ad agent for native and interstitial requests and keeps a per-tag map of cached ad
 * objects that go stale after thirty minutes. Loading sends the tag, ad unit and test device
 * straight to the agent. isAvailable checks an entry without removing it, while consumeAd removes
 * the entry on every read, fresh or not.
 */
package com.xyz.clean.ads2;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zendanex.space.ad.ADRequestSetting;
import com.zendanex.space.ad.KoalaADAgent;
import com.zendanex.space.ad.listener.DispatcherAdListener;

import java.util.HashMap;
import java.util.Map;

public class AdCache {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final AdCache instance = new AdCache();

    public static AdCache getInstance() {
        return instance;
    }

    private AdCache() {
    }

    private static class CacheEntry {
        private Object value;
        private long timestamp;

        boolean isValid() {
            // An entry stays fresh for 30 * 60 * 1000 = 1,800,000 ms of elapsedRealtime, which
            // keeps counting during deep sleep and ignores wall-clock changes.
            return (value != null && SystemClock.elapsedRealtime() - timestamp < 30 * 60 * 1000);
        }
    }

    private Map<String, CacheEntry> cache = new HashMap<>();

    public void loadNativeAd(String tag, String admobAdUnit, String testDevice, DispatcherAdListener.LoadNativeAdListener listener){
        // A null or empty unit skips the request, so this method never calls the listener in that
        // case.
        if (!TextUtils.isEmpty(admobAdUnit)) {
            KoalaADAgent.loadNativeAd(new ADRequestSetting.Builder()
                            .setOid(tag)
                            .setAdmobUnitId(admobAdUnit)
                            .setAdmobTestDevice(testDevice)
                            .build(),
                    listener);
        }
    }

    public void loadInterstitialAd(String tag, String admobAdUnit, String testDevice, DispatcherAdListener.LoadInterstitialAdListener listener) {
        KoalaADAgent.loadNativeInterstitialAd(new ADRequestSetting.Builder()
                        .setOid(tag)
                        .setAdmobUnitId(admobAdUnit)
                        .setAdmobTestDevice(testDevice)
                        .build(),
                listener);
    }

    public boolean isAvailable(String tag) {
        CacheEntry entry = cache.get(tag);
        return entry != null && entry.isValid();
    }

    // 先消费,同时在内存中清除该条目, 最后判断新鲜度
    public Object consumeAd(String tag) {
        CacheEntry entry = cache.get(tag);
        Object obj = null;
        if (entry != null) {
            cache.remove(tag);
            obj = entry.isValid() ? entry.value : null;
        }
        return obj;
    }
}
