package com.xyz.clean.ads;

import com.zendanex.space.ad.listener.DispatcherAdListener;

/**
 * @描述: native ad 监听器.
 */
public class NativeAdListener implements DispatcherAdListener.LoadNativeAdListener {
}
