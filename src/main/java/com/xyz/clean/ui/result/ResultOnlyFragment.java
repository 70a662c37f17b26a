/*
 * Result screen without an ad. While its done panel is GONE, resuming animates the panel in and
 * tells the host when that finishes. On any other resume it animates the panel out only if the
 * cache has an ad ready for native_oid, and then tells the host.
 */
package com.xyz.clean.ui.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanex.base.anim.AnimUtils;
import com.xyz.clean.R;
import com.xyz.clean.ads2.AdCache;
import com.xyz.clean.system.CleanLog;

public class ResultOnlyFragment extends ResultFragment {

    private View doneContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.clean_result_only_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        doneContainer = view.findViewById(R.id.doneContainer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A GONE panel means the result has not been shown yet; the show animation runs for 500 ms
        // before onEnterFinished is called, always with false as the third argument.
        if (doneContainer.getVisibility() == View.GONE) {
            Animator visibleAnim = AnimUtils.show(doneContainer, 500);
            visibleAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.onEnterFinished(resultSize, resultHint, false);
                    }
                }
            });
        } else {
            // Returning to an already shown result: hide it only when an ad is ready to take its place.
            getActivity().overridePendingTransition(0, 0);
            CleanLog.d("mNativeOid = " + nativeOid + " " + AdCache.getInstance().isAvailable(nativeOid));
            // With no ready ad nothing happens and the panel stays visible; otherwise the 500 ms
            // hide animation ends in onExitFinished, also with false.
            if (AdCache.getInstance().isAvailable(nativeOid)) {
                Animator goneAnim = AnimUtils.hide(doneContainer, 500);
                goneAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) {
                            listener.onExitFinished(resultSize, resultHint, false);
                        }
                    }
                });
            }
        }
    }
}
