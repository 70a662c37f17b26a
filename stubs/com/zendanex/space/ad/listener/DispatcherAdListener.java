// Stand-in for the maker's ad SDK listeners, which no registry here serves. No ad network exists
// here, so no load ever reports back and the listeners carry no callbacks.
package com.zendanex.space.ad.listener;

public interface DispatcherAdListener {

    interface LoadNativeAdListener {
    }

    interface LoadInterstitialAdListener {
    }
}
