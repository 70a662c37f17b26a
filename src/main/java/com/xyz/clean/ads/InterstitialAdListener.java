package com.xyz.clean.ads;

import com.zendanex.space.ad.listener.DispatcherAdListener;

/**
 * @description 插屏广告的回调
 */
public class InterstitialAdListener implements DispatcherAdListener.LoadInterstitialAdListener {
}
