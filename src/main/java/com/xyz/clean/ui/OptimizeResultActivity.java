/*
 * Shows the outcome of a memory or storage clean. It reads a type and a value from the launching
 * intent, shows the matching progress fragment, and preloads a native and an interstitial ad
 * chosen by type. The fragments call back into this activity: onResult picks a plain result page
 * or one with a native ad, onEnterFinished may show the interstitial, and onExitFinished swaps in
 * the ad page when no interstitial is pending. nativeOid and interstitialOid are set only in
 * requestAds and are used by every later ad lookup.
 */
package com.xyz.clean.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.zendanex.base.ui.color.ColorHelper;
import com.zendanex.space.ad.AdAnimationParam;
import com.zendanex.space.ad.KoalaADAgent;
import com.xyz.clean.R;
import com.xyz.clean.ads.InterstitialAdListener;
import com.xyz.clean.ads.NativeAdListener;
import com.xyz.clean.ads2.AdCache;
import com.xyz.clean.ads2.AdConfig;
import com.xyz.clean.ads2.SdkConfig;
import com.xyz.clean.ui.progress.MemoryCleanFragment;
import com.xyz.clean.ui.progress.ProgressFragment;
import com.xyz.clean.ui.progress.StorageCleanFragment;
import com.xyz.clean.ui.result.ResultAdFragment;
import com.xyz.clean.ui.result.ResultFragment;
import com.xyz.clean.ui.result.ResultOnlyFragment;

/**
 * 显示清理结果
 */
public class OptimizeResultActivity
        extends AppCompatActivity
        implements ProgressFragment.ProgressListener, ResultFragment.ResultListener {

    private int resultType;
    private ProgressFragment progressFragment;
    private String nativeOid;
    private String interstitialOid;

    /**
     * 根据类型创建携带数值参数的Progress Fragment
     *
     * @param resultType  Progress类型
     * @param resultValue 要显示的数值
     * @return {@link ProgressFragment}，类型未知时返回null
     */
    private static ProgressFragment createProgressFragment(int resultType, long resultValue) {
        // create the fragment needed, pass the result value to the fragment
        ProgressFragment fragment;
        // Type 1 maps to the memory clean and type 2 to the storage clean; any other value,
        // including the 0 default read in onCreate, yields null.
        if (resultType == 1) {
            fragment = new MemoryCleanFragment();
        } else if (resultType == 2) {
            fragment = new StorageCleanFragment();
        } else {
            // unknown fragment type
            return null;
        }
        // pass the result value to the fragment
        Bundle valueBundle = new Bundle();
        // The value travels as a fragment argument under the key value, so it survives fragment
        // recreation.
        valueBundle.putLong("value", resultValue);
        fragment.setArguments(valueBundle);
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clean_optimize_result_activity);

        Intent intent = getIntent();
        resultType = intent.getIntExtra("type", 0);
        long value = intent.getLongExtra("value", 0);
        // create the fragment needed
        progressFragment = createProgressFragment(resultType, value);
        // An unknown type finishes the activity right away, so no ads are requested and both oids
        // stay null.
        if (progressFragment == null) {
            finish();
        } else {
            addProgressFragment();

            requestAds();
        }
    }

    private void addProgressFragment() {
        // add the fragment to the container.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.contentContainer, progressFragment)
                .commit();
    }

    private void requestAds() {
        AdConfig config = SdkConfig.getAdConfig();
        // With no config, or with ads switched off, both oids stay null and no load is started.
        if (config == null || !config.isEnabled()) {
            return;
        }
        String nativeUnitId;
        String interstitialUnitId;
        // Each type has its own pair of oids and unit ids from AdConfig, so memory and storage ads
        // are cached separately.
        if (resultType == 1) {
            nativeOid = "clean_sdk_memory_native_oid";
            interstitialOid = "clean_sdk_memory_native_interstitial_oid";
            nativeUnitId = config.getMemoryNativeUnitId();
            interstitialUnitId = config.getMemoryInterstitialUnitId();
        } else if (resultType == 2) {
            nativeOid = "clean_sdk_storage_native_oid";
            interstitialOid = "clean_sdk_storage_native_interstitial_oid";
            nativeUnitId = config.getStorageNativeUnitId();
            interstitialUnitId = config.getStorageInterstitialUnitId();
        } else {
            return;
        }
        String appId = config.getAppId();
        AdCache.getInstance()
                .loadNativeAd(nativeOid, nativeUnitId, appId, new NativeAdListener() {

                });
        AdCache.getInstance()
                .loadInterstitialAd(interstitialOid, interstitialUnitId, appId, new InterstitialAdListener() {

                });
    }

    @Override
    public void onResult(String result, String unit) {
        showResult(result, unit);
    }

    @Override
    public void onEnterFinished(String result, String unit, boolean hasAnimToShow) {
        // When the result fragment has no animation of its own to play, the interstitial is shown
        // right after it enters.
        if (!hasAnimToShow) {
            showInterstitial();
        }
    }

    @Override
    public void onExitFinished(String result, String unit, boolean hasInterstitialAdToShow) {
        // If no interstitial is pending when the result leaves, the ad result page slides in
        // instead.
        if (!hasInterstitialAdToShow) {
            showNativeResult(result, unit);
        }
    }

    /**
     * 仅有信息流广告而没有插页广告时，展示带广告的结果页，否则展示普通结果页
     *
     * @param result 清理结果的数值
     * @param unit   清理结果的提示
     */
    private void showResult(String result, String unit) {
        // For example, a cached native ad with no cached interstitial gives the ad page at once,
        // while both cached gives the plain page first.
        boolean nativeCached = AdCache.getInstance().isAvailable(nativeOid);
        boolean interstitialCached = AdCache.getInstance().isAvailable(interstitialOid);
        if (nativeCached && !interstitialCached) {
            showNativeResult(result, unit);
        } else {
            showNormalResult(result, unit);
        }
    }

    private void showNormalResult(String result, String unit) {
        ResultOnlyFragment fragment = new ResultOnlyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("result_size", result);
        bundle.putString("result_hint", unit);
        bundle.putString("native_oid", nativeOid);
        fragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.contentContainer, fragment)
                .commitAllowingStateLoss();
    }

    private void showNativeResult(String result, String unit) {
        ResultAdFragment fragment = new ResultAdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("result_size", result);
        bundle.putString("result_hint", unit);
        bundle.putString("native_oid", nativeOid);
        fragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.clean_slide_in_up, R.anim.clean_slide_out_up)
                .replace(R.id.contentContainer, fragment)
                .commitAllowingStateLoss();
    }

    private void showInterstitial() {
        // A null from consumeAd means nothing is cached under interstitialOid, and the method then
        // does nothing.
        Object ad = AdCache.getInstance().consumeAd(interstitialOid);
        if (ad != null) {
            AdAnimationParam param = new AdAnimationParam.Builder(3).build();
            KoalaADAgent.showNativeInterstitialAd(interstitialOid, ad, param);
            // Passing 0 for both animations turns off the window transition for this switch.
            overridePendingTransition(0, 0);
            ColorHelper.setAccentColor(getApplicationContext(),
                    ContextCompat.getColor(getApplicationContext(), R.color.clean_colorAccent));
        }
    }
}
