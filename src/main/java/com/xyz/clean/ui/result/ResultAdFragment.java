/*
 * Result screen that adds a native ad under the base class's size and hint texts. It takes the ad
 * from the shared cache under the native_oid argument and releases the renderer when the fragment
 * is destroyed.
 */
package com.xyz.clean.ui.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xyz.clean.R;
import com.xyz.clean.ads.NativeAdRenderer;
import com.xyz.clean.ads2.AdCache;

public class ResultAdFragment extends ResultFragment {

    private NativeAdRenderer adRenderer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.clean_result_ad_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FrameLayout adContainer = view.findViewById(R.id.nativeAdContainer);
        // The renderer outlives view recreation, so a new view reuses the existing renderer
        // instead of creating another one.
        if (adRenderer == null) {
            adRenderer = new NativeAdRenderer();
        }
        adRenderer.render(getContext(), AdCache.getInstance().consumeAd(nativeOid), adContainer);
    }

    @Override
    public void onDestroy() {
        if (adRenderer != null) {
            adRenderer.destroy();
            adRenderer = null;
        }
        super.onDestroy();
    }
}
