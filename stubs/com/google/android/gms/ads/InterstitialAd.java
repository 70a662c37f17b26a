// Stand-in for the Google Mobile Ads interstitial, which no registry here serves. No ad network
// exists here, so no interstitial is ever loaded and show has nothing to show.
package com.google.android.gms.ads;

public class InterstitialAd {

    public void show() {
    }
}
