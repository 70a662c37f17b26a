// Stand-in for the Google Mobile Ads content ad, which no registry here serves: the assets the
// renderer reads.
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract NativeAd.Image getLogo();

    public abstract void destroy();
}
