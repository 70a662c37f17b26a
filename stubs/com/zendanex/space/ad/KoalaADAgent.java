// Stand-in for the maker's ad SDK, which no registry here serves. No ad network exists here:
// loads deliver nothing and there is never an ad to show.
package com.zendanex.space.ad;

import com.zendanex.space.ad.listener.DispatcherAdListener;

public class KoalaADAgent {

    public static void loadNativeAd(ADRequestSetting setting,
            DispatcherAdListener.LoadNativeAdListener listener) {
    }

    public static void loadNativeInterstitialAd(ADRequestSetting setting,
            DispatcherAdListener.LoadInterstitialAdListener listener) {
    }

    public static void loadBestInterstitialAd(ADRequestSetting setting,
            DispatcherAdListener.LoadInterstitialAdListener listener) {
    }

    public static void showNativeInterstitialAd(String oid, Object ad, AdAnimationParam param) {
    }
}
