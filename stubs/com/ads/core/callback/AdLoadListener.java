// Stand-in for the maker's ad core callbacks, which no registry here serves.
package com.ads.core.callback;

public interface AdLoadListener {

    void onAdLoaded(String oid, int adType, Object data);

    void onAdShown(String oid, int adType);

    void onAdFailed(String oid, int adType, String message);

    void onAdClicked(String oid, int adType);

    interface NativeListener extends AdLoadListener {
    }

    interface InterstitialListener extends AdLoadListener {

        void onAdOpened(String oid, int adType, Object data);

        void onAdClosed(String oid, int adType, Object data);
    }
}
