/*
 * Runs a storage-cleaning animation built from app icons, then shrinks it away and reports the
 * formatted byte count to the host. loadData loads the icons on a worker thread and posts the
 * animation setup to the main looper. The anim view's end callback starts the finish animation,
 * and the end of that animation dispatches the result. Lifecycle callbacks pause and resume the
 * anim view, and destruction detaches its end listener and clears its icons.
 */
package com.xyz.clean.ui.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanex.base.utils.ScreenUtils;
import com.zendanex.base.utils.ByteSizeFormatter;
import com.zendanex.base.view.CleanAnimView;
import com.xyz.clean.R;
import com.xyz.clean.system.AppListUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StorageCleanFragment extends ProgressFragment {

    private CleanAnimView animView;
    /**
     * Written by the worker thread and read by the posted setup on the main thread; volatile makes
     * the write visible there.
     */
    private volatile List<Drawable> packages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.clean_optimize_storage_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        animView = view.findViewById(R.id.cleanAnimView);
    }

    @Override
    protected void loadData() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Loading runs off the main thread with a count argument of 15; the view setup
                // that follows must then be posted to the main thread.
                packages = AppListUtils.loadAppIcons(getContext(), 15);
                setupAnimView();
            }
        });
        // The worker thread ends once the load is done.
        executor.shutdown();
    }

    private void setupAnimView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The load can finish after the fragment was removed, so setup is skipped in that
                // case, which also keeps getContext from returning null here.
                if (isAdded()) {
                    // Icons rotate on a radius of half the screen width, for example 540 px on a
                    // 1080 px wide screen, inside a view sized to the full screen; icons and the
                    // clear amount are set before placeIcons and startAnimation.
                    animView.setRotateRadius(ScreenUtils.getScreenWidth(getContext()) / 2);
                    animView.setSize(ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()));
                    animView.setPackages(packages);
                    animView.setClearNum(argValue);
                    animView.placeIcons();
                    animView.startAnimation();
                    animView.setAnimatorEndListener(new CleanAnimView.AnimatorEndListener() {
                        @Override
                        public void onFinished() {
                            showFinishAnimation();
                        }
                    });
                }
            }
        });
    }

    private void showFinishAnimation() {
        // Fades, half-turns and shrinks the anim view to nothing in 500 ms; if the fragment is
        // still attached at the end, argValue is formatted, its parts are joined with spaces, and
        // it is sent with the storage hint.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(animView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(animView, "rotation", 0f, 180f),
                ObjectAnimator.ofFloat(animView, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(animView, "scaleY", 1f, 0f));
        animatorSet.setDuration(500L);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) {
                    String size = TextUtils.join(" ", ByteSizeFormatter.format(argValue));
                    String hint = getString(R.string.clean_storage_cleaned);
                    dispatchResult(size, hint);
                }
            }
        });
        animatorSet.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (animView != null) {
            animView.resumeAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (animView != null) {
            animView.pauseAnimation();
        }
    }

    @Override
    public void onDestroy() {
        if (animView != null) {
            // Clearing the end listener first means the view no longer holds this fragment's
            // callback once it is destroyed.
            animView.setAnimatorEndListener(null);
            animView.clearIcons();
        }
        super.onDestroy();
    }
}
