// Stand-in for the app's ad front over the maker's ad SDK, which no registry here serves. No ad
// network exists here: every request fails on the main thread after a short delay, as an unfilled
// request would, so no ad is ever loaded, ready or shown.
package com.xyz.clean.master.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ads.core.callback.AdLoadListener;

import java.util.HashMap;
import java.util.Map;

public class AdManager {

    private static final AdManager instance = new AdManager();

    /** Loaded ads by oid; nothing ever fills it. */
    private final Map<String, Object> ads = new HashMap<>();

    public static AdManager getInstance() {
        return instance;
    }

    private AdManager() {
    }

    public void loadAd(final String oid, final AdLoadListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(oid, 0, "no fill");
            }
        }, 500);
    }

    public boolean isAdReady(String oid) {
        return ads.containsKey(oid);
    }

    public boolean isAdLoaded(String oid) {
        return ads.containsKey(oid);
    }

    public Object getAd(String oid) {
        return ads.get(oid);
    }

    public void showAd(Activity activity, String oid) {
    }

    /** Extra event parameters about ads; there are none. */
    public Map<String, String> getEventExtra() {
        return new HashMap<>();
    }
}
