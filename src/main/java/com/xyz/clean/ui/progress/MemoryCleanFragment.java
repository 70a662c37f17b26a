/*
 * Shows a ten-second memory-cleaning progress animation, then fades it out and reports the
 * formatted byte count to the host. loadData, which the base class calls after the activity is
 * created, starts loading app icons on a worker thread and starts the progress animator on the
 * main thread. When the icons arrive, the worker posts to the main looper, and icons fly into the
 * container one at a time until the list runs out or the progress animator stops. When the
 * animator ends, the container shrinks away and the result is dispatched.
 */
package com.xyz.clean.ui.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zendanex.base.anim.AnimUtils;
import com.zendanex.base.utils.ByteSizeFormatter;
import com.zendanex.base.view.GradientView;
import com.zendanex.base.view.SpinnerView;
import com.xyz.clean.R;
import com.xyz.clean.system.AppListUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MemoryCleanFragment extends ProgressFragment {

    private SpinnerView spinner;
    private ImageView flyImage;
    private GradientView gradientView;
    private View animContainer;
    private ValueAnimator progressAnimator;
    /**
     * Written on the icon-loading worker thread and read on the main thread; volatile makes the
     * new list visible there. It stays null until loading finishes.
     */
    private volatile List<Drawable> drawables;
    /**
     * Index of the next icon to fly, read and advanced only on the main thread by nextDrawable.
     */
    private int drawIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.clean_optimize_memory_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        animContainer = view.findViewById(R.id.anim1Container);
        spinner = view.findViewById(R.id.spinnerView);
        gradientView = view.findViewById(R.id.gradientView);
        flyImage = view.findViewById(R.id.flyIV);
    }

    @Override
    protected void loadData() {
        loadDrawables();
        // Only the animated fraction is used below; the 0 to 3600 range itself is never read. The
        // icon load started above posts back to the main looper, so its flyIcon runs after this
        // method returns, when progressAnimator is already set.
        progressAnimator = ValueAnimator.ofFloat(0f, 3600f);
        progressAnimator.setDuration(10000L);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: at an interpolated fraction of 0.5 the spinner gets 50 and the gradient
                // view gets 50 and 1800, so ten full turns are made over the whole run.
                int value = (int) (100 * animation.getAnimatedFraction());
                spinner.setProgress(value);
                gradientView.setProgress(value, 360 * animation.getAnimatedFraction() * 10);
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The animator can end after the fragment has been removed; this check keeps the
                // finish animation from running on a detached fragment.
                if (isAdded()) {
                    showFinishAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        progressAnimator.start();
    }

    private void showFinishAnimation() {
        // Fades and shrinks the icon container to nothing in 500 ms, then formats argValue, joins
        // the formatter's parts with spaces and sends it with the memory hint to the host.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(animContainer, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(animContainer, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(animContainer, "scaleY", 1f, 0f));
        animatorSet.setDuration(500L);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // getString needs an attached fragment, so the result is skipped if the fragment
                // was removed during the 500 ms.
                if (isAdded()) {
                    String size = TextUtils.join(" ", ByteSizeFormatter.format(argValue));
                    String hint = getString(R.string.clean_memory_cleaned);
                    dispatchResult(size, hint);
                }
            }
        });
        animatorSet.start();
    }

    private void loadDrawables() {
        // Icon loading runs off the main thread, with 16 passed as the count argument.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                drawables = AppListUtils.loadAppIcons(getContext(), 16);
                // Views may only be touched on the main thread, so the fly sequence is posted
                // there instead of being started here.
                scheduleFly();
            }
        });
        // The worker thread ends once the load is done.
        executor.shutdown();
    }

    private void scheduleFly() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                flyIcon(flyImage, animContainer);
            }
        });
    }

    // Flies the icons one after another into the container while the progress animation runs.
    private void flyIcon(final ImageView image, final View container) {
        // Ends the chain once the fragment is gone or the progress animator has stopped, so icons
        // fly only during the ten seconds; if the icons load after that, none fly.
        if (!isAdded() || progressAnimator == null || !progressAnimator.isRunning()) {
            return;
        }
        Drawable drawable = nextDrawable();
        // Null when the list is used up or not loaded yet, which also ends the chain.
        if (drawable == null) {
            return;
        }
        image.setImageDrawable(drawable);
        // Each flight takes 600 ms, and its end listener calls flyIcon again, so icons follow one
        // another without overlap; with 16 icons loaded the chain lasts at most 9.6 s.
        AnimUtils.flyTo(image, container, 600L, 0L, true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                flyIcon(image, container);
            }
        });
    }

    private Drawable nextDrawable() {
        Drawable drawable = null;
        // Same as drawIndex < size: with 3 icons, indices 0, 1 and 2 are returned, and every call
        // after the third returns null.
        if (drawables != null && drawables.size() >= drawIndex + 1) {
            drawable = drawables.get(drawIndex);
            drawIndex++;
        }
        return drawable;
    }
}
