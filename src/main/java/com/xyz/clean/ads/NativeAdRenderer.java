/*
 * Renders one native ad at a time into a container the caller supplies, picking an app-install or
 * content layout by the ad's runtime type. render first releases the previous ad and its
 * animation, then inflates the matching layout, binds the headline, body, call-to-action and image
 * assets, and swaps the view into the container. It then keeps the ad so the next render or
 * destroy can release it. The call-to-action button gets a bounce that keeps repeating, held in
 * the shared animation field.
 */
package com.xyz.clean.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.zendanex.base.view.RippleButton;
import com.xyz.clean.R;

public class NativeAdRenderer {

    /**
     * Last ad passed to render, kept as Object because it may be either ad type; destroy releases
     * it.
     */
    private Object ad;
    /**
     * Handle to the current bounce, kept so destroy can stop it before another button is animated.
     */
    private YoYo.YoYoString bounceAnimation;

    public void render(Context context, Object ad, ViewGroup container) {
        // The ad rendered before, if any, is released first.
        destroy();
        renderByType(context, ad, container);
        this.ad = ad;
    }

    /**
     * An ad of any other type inflates nothing and leaves the container unchanged, though render
     * still keeps it.
     */
    private void renderByType(Context context, Object ad, ViewGroup container) {
        if (ad instanceof NativeAppInstallAd) {
            inflateInstallAd(context, (NativeAppInstallAd) ad, container);
        } else if (ad instanceof NativeContentAd) {
            inflateContentAd(context, (NativeContentAd) ad, container);
        }
    }

    private void inflateInstallAd(Context context, NativeAppInstallAd installAd, ViewGroup container) {
        NativeAppInstallAdView adView = (NativeAppInstallAdView) View.inflate(context, R.layout.clean_ad_admob_install_container, null);
        bindInstallAd(installAd, adView);
        attachView(adView, container);
    }

    private void inflateContentAd(Context context, NativeContentAd contentAd, ViewGroup container) {
        NativeContentAdView adView = (NativeContentAdView) View.inflate(context, R.layout.clean_ad_admob_content, null);
        bindContentAd(contentAd, adView);
        attachView(adView, container);
    }

    /**
     * Clearing first leaves the container holding only the new ad view, even when render is called
     * on it many times.
     */
    private void attachView(View adView, ViewGroup container) {
        container.removeAllViews();
        container.addView(adView);
    }

    private void bindInstallAd(NativeAppInstallAd installAd, NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.titleTV));
        adView.setBodyView(adView.findViewById(R.id.bodyTV));
        adView.setCallToActionView(adView.findViewById(R.id.callToActionBtn));
        adView.setIconView(adView.findViewById(R.id.iconIV));
        // Asset views are registered with the ad view before setNativeAd, so the library knows
        // which child view holds which asset.
        adView.setMediaView(adView.findViewById(R.id.contentMV));

        ((TextView) adView.getHeadlineView()).setText(installAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(installAd.getBody());

        View ctaBtn = adView.getCallToActionView();
        ((TextView) ctaBtn).setText(installAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(installAd.getIcon().getDrawable());

        // With a RippleButton the bounce waits 3000 ms so it starts after the ripple; any other
        // button bounces at once.
        long delay = 0L;
        if (ctaBtn instanceof RippleButton) {
            delay = 3000L;
            ((RippleButton) ctaBtn).setRepeatCount(2);
            ((RippleButton) ctaBtn).startRipple();
        }
        // Each bounce lasts 1000 ms, and repeat(-1) keeps it looping until destroy stops it.
        bounceAnimation = YoYo.with(Techniques.Bounce).duration(1000L).delay(delay).repeat(-1).playOn(ctaBtn);
        // Called last, once every asset view has been registered and filled.
        adView.setNativeAd(installAd);
    }

    private void bindContentAd(NativeContentAd contentAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.titleTV));
        adView.setMediaView(adView.findViewById(R.id.contentMV));
        adView.setBodyView(adView.findViewById(R.id.bodyTV));
        adView.setCallToActionView(adView.findViewById(R.id.callToActionBtn));
        // Content ads show their logo in the icon slot, where install ads show their icon asset.
        adView.setLogoView(adView.findViewById(R.id.iconIV));

        ((TextView) adView.getHeadlineView()).setText(contentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(contentAd.getBody());

        View ctaBtn = adView.getCallToActionView();
        ((TextView) ctaBtn).setText(contentAd.getCallToAction());
        long delay = 0L;
        if (ctaBtn instanceof RippleButton) {
            delay = 3000L;
            ((RippleButton) ctaBtn).setRepeatCount(2);
            ((RippleButton) ctaBtn).startRipple();
        }
        bounceAnimation = YoYo.with(Techniques.Bounce).duration(1000L).delay(delay).repeat(-1).playOn(ctaBtn);

        NativeAd.Image logoImage = contentAd.getLogo();
        // INVISIBLE rather than GONE keeps the slot's space, so the layout doesn't shift when an
        // ad has no logo.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(contentAd);
    }

    /**
     * Also public so the owner can release the ad when done; the fields keep their values
     * afterwards until the next render overwrites them.
     */
    public void destroy() {
        if (bounceAnimation != null) {
            bounceAnimation.stop(false);
        }
        if (ad != null) {
            if (ad instanceof NativeContentAd) {
                ((NativeContentAd) ad).destroy();
            } else if (ad instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) ad).destroy();
            }
        }
    }
}
