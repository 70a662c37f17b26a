// Stand-in for the maker's fallback interstitial SDK, which no registry here serves. No ad network
// exists here, so a load delivers nothing.
package com.zendanex.insurance.module;

import com.zendanex.space.ad.listener.DispatcherAdListener;

public class InsuranceManager {

    public static void loadInterstitialAd(InsuranceRequestSetting setting,
            DispatcherAdListener.LoadInterstitialAdListener listener) {
    }
}
