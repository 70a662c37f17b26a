/*
 * Runs the Wi-Fi boost screen. After the window first gains focus, it loads app icons on a worker
 * thread while requesting a native and an interstitial ad, then plays a boost animation on the
 * main thread. The animation is only finished once both ad requests have settled, whether loaded
 * or failed; nativeAdReady and interstitialAdReady track this, and tryStartAnimation checks them
 * from both the ad side and the animation side. When the animation ends, a done animation plays,
 * then either the interstitial is shown and its close opens the result flow, or showResultFlow
 * runs directly.
 */
package com.xyz.clean.master.wifi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.core.callback.AdLoadListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.InterstitialAd;
import com.zendanex.base.ui.color.ColorHelper;
import com.xyz.clean.master.R;
import com.xyz.clean.master.base.BaseActivity;
import com.xyz.clean.master.fragment.ResultFlowFragment;
import com.xyz.clean.master.manager.AdManager;
import com.xyz.clean.master.manager.MemoryManager;
import com.xyz.clean.master.utils.ViewAnimUtils;
import com.xyz.clean.system.AppListUtils;
import com.xyz.permission.guide.UsagePermissionChecker;
import com.xyz.view.BoostAnimView;
import com.xyz.wifi.util.WifiChecker;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WifiScanResultActivity extends BaseActivity {

    private BoostAnimView boostAnimView;
    private View doneContainer;
    private ImageView doneBgImage;
    private ImageView doneImage;
    private TextView doneValueText;
    private TextView doneUnitText;
    private TextView doneHintText;
    private View resultFlowInfoContainer;
    private TextView resultFlowInfoSizeText;
    private TextView resultFlowInfoHintText;
    /**
     * Written on the worker thread in loadPackages and read on the main thread, hence volatile.
     */
    private volatile List<Drawable> packageIcons;
    /**
     * Set when loading starts, so a focus change while the icons still load starts nothing again.
     */
    private boolean loadStarted;
    /**
     * True once the native ad request has loaded or failed; it is set from the cache check in
     * loadAds or from NativeAdCallback.
     */
    private boolean nativeAdReady;
    /**
     * Same as nativeAdReady but for the interstitial request; both must be true before the boost
     * animation may finish.
     */
    private boolean interstitialAdReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_scan_activity);

        boostAnimView = findViewById(R.id.boostAnimView);
        doneContainer = findViewById(R.id.doneContainer);
        doneBgImage = findViewById(R.id.doneBgIV);
        doneImage = findViewById(R.id.doneIV);
        doneValueText = findViewById(R.id.doneValueTV);
        doneUnitText = findViewById(R.id.doneUnitTV);
        doneHintText = findViewById(R.id.doneHintTV);
        resultFlowInfoContainer = findViewById(R.id.resultFlowInfoContainer);
        resultFlowInfoSizeText = findViewById(R.id.resultFlowInfoSizeTV);
        resultFlowInfoHintText = findViewById(R.id.resultFlowInfoHintTV);
        // The result header text is set up front; showResultFlow later only adds its icon and
        // hides the hint.
        resultFlowInfoSizeText.setText(R.string.wifi_boosted);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Starting on first focus rather than in onCreate means the views have been measured,
        // which startBoostAnimation relies on when it reads measured sizes.
        if (hasFocus && !loadStarted) {
            loadStarted = true;
            loadPackages();
            loadAds();
        }
    }

    private void loadAds() {
        // An ad already cached in AdManager counts as settled right away; otherwise a request is
        // made and its callback sets the flag later. Each ad is handled on its own, so one may be
        // cached while the other is still requested.
        if (AdManager.getInstance().isAdLoaded("wifi_oid")) {
            onNativeAdLoaded();
        } else {
            requestNativeAd();
        }
        if (AdManager.getInstance().isAdLoaded("wifi_interstitial_oid")) {
            onInterstitialAdLoaded();
        } else {
            requestInterstitialAd();
        }
    }

    private void onNativeAdLoaded() {
        nativeAdReady = true;
        tryStartAnimation();
    }

    private void onInterstitialAdLoaded() {
        interstitialAdReady = true;
        tryStartAnimation();
    }

    // The boost animation is only allowed to finish once both ads have settled.
    private void tryStartAnimation() {
        // Called from both ad paths and from startBoostAnimation, so only the last of these to
        // arrive finishes the animation. isAnimating stops an early finish when both ads settle
        // before the icons have loaded.
        if (nativeAdReady
                && interstitialAdReady
                && boostAnimView != null
                && boostAnimView.isAnimating()) {
            boostAnimView.finishAnimation();
        }
    }

    private void requestNativeAd() {
        AdManager.getInstance().loadAd("wifi_oid", new NativeAdCallback(this));
    }

    private void requestInterstitialAd() {
        AdManager.getInstance().loadAd("wifi_interstitial_oid", new InterstitialCallback(this));
    }

    /**
     * Holds the activity weakly so a request pending in AdManager does not keep a closed activity
     * reachable. A failure is reported the same way as a load, because the animation only waits
     * for the request to settle.
     */
    private static class NativeAdCallback implements AdLoadListener.NativeListener {

        private WeakReference<WifiScanResultActivity> activityRef;

        NativeAdCallback(WifiScanResultActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAdLoaded(String oid, int adType, Object data) {
            notifyReady();
        }

        @Override
        public void onAdShown(String oid, int adType) {

        }

        @Override
        public void onAdFailed(String oid, int adType, String message) {
            notifyReady();
        }

        /**
         * Drops the notice when the activity has been collected or is finishing, so no flag is set
         * on a dead screen.
         */
        private void notifyReady() {
            WifiScanResultActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.onNativeAdLoaded();
            }
        }

        @Override
        public void onAdClicked(String oid, int adType) {

        }
    }

    /**
     * Reports settlement like NativeAdCallback, and also ends the flow: closing a shown
     * interstitial opens the result flow.
     */
    private static class InterstitialCallback implements AdLoadListener.InterstitialListener {

        private WeakReference<WifiScanResultActivity> activityRef;

        InterstitialCallback(WifiScanResultActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAdLoaded(String oid, int adType, Object data) {
            notifyReady();
        }

        @Override
        public void onAdOpened(String oid, int adType, Object data) {

        }

        @Override
        public void onAdClosed(String oid, int adType, Object data) {
            // There is no isFinishing check here; the animation listener inside showResultFlow
            // makes that check before touching views.
            WifiScanResultActivity activity = activityRef.get();
            if (activity != null) {
                activity.showResultFlow();
            }
        }

        @Override
        public void onAdClicked(String oid, int adType) {

        }

        @Override
        public void onAdShown(String oid, int adType) {

        }

        @Override
        public void onAdFailed(String oid, int adType, String message) {
            notifyReady();
        }

        private void notifyReady() {
            WifiScanResultActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.onInterstitialAdLoaded();
            }
        }
    }

    private void loadPackages() {
        // A new single-thread executor is created per call; loadStarted keeps this to one call per
        // activity.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Assigned off the main thread, and read only after startBoostAnimation has posted
                // to the main looper.
                packageIcons = AppListUtils.loadAppIcons(getApplicationContext(), 15);

                startBoostAnimation();
            }
        });
        // The worker thread ends once the load is done.
        executor.shutdown();
    }

    /**
     * Called from the worker thread, so all view work is posted to the main looper; a delay of 0
     * just queues it behind pending main-thread messages.
     */
    private void startBoostAnimation() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The icons may arrive after the user has left, so view setup is skipped for a
                // finishing activity.
                if (isFinishing()) {
                    return;
                }

                boostAnimView.setPackages(packageIcons);
                boostAnimView.getBackIV().setImageResource(R.drawable.wifi_boosting_bg);
                TextView title = boostAnimView.getTitleTV();
                String ssid = WifiChecker.getSsid(getApplicationContext());
                // With no SSID, the title is hidden but keeps its space, because an INVISIBLE view
                // still takes part in layout.
                if (TextUtils.isEmpty(ssid)) {
                    title.setVisibility(View.INVISIBLE);
                } else {
                    title.setText(getString(R.string.wifi_connected, ssid));
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ws_ic_wifi_conn_state_check, 0, 0, 0);
                }
                boostAnimView.getStatusTV().setText(R.string.boosting);
                int width = boostAnimView.getMeasuredWidth();
                int height = boostAnimView.getMeasuredHeight();
                boostAnimView.initSize(width, height);
                // The rotate radius is half the shorter side; for example, a 1080 by 900 pixel
                // view gives 450.
                int min = Math.min(width, height);
                boostAnimView.setRotateRadius(min / 2);
                boostAnimView.initAnimation();
                // Runs when BoostAnimView reports its animation ended, then hides the boost view
                // and plays the done animation for 400 ms.
                boostAnimView.setAnimatorEndListener(new BoostAnimView.AnimatorEndListener() {
                    @Override
                    public void onEnd() {
                        if (isFinishing()) {
                            return;
                        }

                        boostAnimView.stopAnimation();
                        boostAnimView.setVisibility(View.GONE);
                        showDoneAnimation(400, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The interstitial is read from AdManager at this moment. If one
                                // is present, it is shown and InterstitialCallback.onAdClosed
                                // later opens the result flow; otherwise the result flow opens at
                                // once.
                                InterstitialAd interstitialAd = (InterstitialAd) AdManager
                                        .getInstance().getAd("wifi_interstitial_oid");
                                if (interstitialAd != null) {
                                    interstitialAd.show();
                                    ColorHelper.setAccentColor(getApplicationContext(),
                                            ContextCompat.getColor(
                                                    getApplicationContext(), R.color.colorAccent));
                                } else {
                                    showResultFlow();
                                }
                            }
                        });
                    }
                });
                boostAnimView.startAnimation();
                // Both ads may have settled while the icons loaded.
                tryStartAnimation();
            }
        }, 0);
    }

    /**
     * Switches the done views to a single boosted message with the check image, then plays the
     * done animation for the given duration. The listener is optional, and passing null adds none.
     */
    private void showDoneAnimation(int duration, Animator.AnimatorListener listener) {
        doneValueText.setText(R.string.wifi_boosted);
        doneValueText.setTextSize(24);
        doneUnitText.setVisibility(View.GONE);
        doneHintText.setVisibility(View.GONE);
        doneImage.setVisibility(View.VISIBLE);
        Animator animator = ViewAnimUtils.playDoneAnimation(doneContainer, doneBgImage, duration, 1000);
        if (listener != null) {
            animator.addListener(listener);
        }
    }

    /**
     * Reached either from the done animation when no interstitial is cached, or from the
     * interstitial closing. It hides the done container over 400 ms, then swaps in the result
     * views.
     */
    private void showResultFlow() {
        AnimatorListenerAdapter listenerAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFinishing()) {
                    return;
                }

                doneContainer.setVisibility(View.GONE);
                resultFlowInfoContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.wifiResultFlowContainer).setVisibility(View.VISIBLE);
                Drawable completeDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_cleaned);
                int imageSize = getResources().getDimensionPixelSize(R.dimen.result_image_size);
                completeDrawable.setBounds(0, 0, imageSize, imageSize);
                resultFlowInfoSizeText.setCompoundDrawables(completeDrawable, null, null, null);
                resultFlowInfoHintText.setVisibility(View.GONE);

                Context context = getApplicationContext();
                // Each flag is negated, so the fragment gets true for every task not yet done; for
                // example, a missing usage permission gives true for the first flag.
                ResultFlowFragment fragment = ResultFlowFragment.newInstance(
                        MemoryManager.getMemoryInfo(),
                        !UsagePermissionChecker.hasPermission(context),
                        !MemoryManager.isBoosted(context),
                        !MemoryManager.isJunkCleaned(context),
                        !MemoryManager.isCooled(context),
                        "wifi_oid");
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.wifiResultFlowContainer, fragment);
                // commitAllowingStateLoss lets the commit proceed even if the activity state was
                // already saved, as can happen on return from the interstitial. The cost is that
                // this transaction is not restored.
                transaction.commitAllowingStateLoss();
                YoYo.with(Techniques.SlideInUp).duration(500).playOn(resultFlowInfoContainer);
                YoYo.with(Techniques.SlideInUp).duration(500).playOn(findViewById(R.id.wifiResultFlowContainer));
            }
        };
        ViewAnimUtils.playHideAnimation(doneContainer, 400).addListener(listenerAdapter);
    }
}
