/*
 * Runs one-shot view animations that start at once and return the running Animator to the caller.
 * flyTo moves a view toward another view's centre and may shrink it, then restores its transform;
 * show and hide fade alpha and change visibility at the start or the end. No state is kept between
 * calls.
 */
package com.zendanex.base.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimUtils {

    /**
     * Moves view from where it stands to the centre of target, shrinking it on the way when
     * shrink is set, then puts it back in place, hidden, for the next flight.
     */
    public static Animator flyTo(final View view, View target, long duration, long delay, boolean shrink,
                                 Animator.AnimatorListener listener) {
        int[] from = new int[2];
        int[] to = new int[2];
        view.getLocationInWindow(from);
        target.getLocationInWindow(to);
        // The offset runs from the view's centre to the target's centre in window coordinates: a
        // view at x=100, 40 wide (centre 120), and a target at x=300, 100 wide (centre 350), give
        // dx=230. getLocationInWindow includes any current translation while the animation starts
        // from 0, so the reset at the end keeps the next flight's offsets right.
        float dx = to[0] + target.getWidth() / 2f - from[0] - view.getWidth() / 2f;
        float dy = to[1] + target.getHeight() / 2f - from[1] - view.getHeight() / 2f;
        // With shrink set, the view scales from 1 to 0 and vanishes into the target; otherwise
        // both scale animators run from 1 to 1 and change nothing.
        float endScale = shrink ? 0f : 1f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationX", 0f, dx),
                ObjectAnimator.ofFloat(view, "translationY", 0f, dy),
                ObjectAnimator.ofFloat(view, "scaleX", 1f, endScale),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, endScale));
        set.setDuration(duration);
        // The delay also postpones onAnimationStart, so the view keeps its earlier visibility
        // until the delay has passed.
        set.setStartDelay(delay);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel on an AnimatorSet also calls onAnimationEnd, so an interrupted flight is
                // hidden and reset as well.
                view.setVisibility(View.INVISIBLE);
                view.setTranslationX(0f);
                view.setTranslationY(0f);
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        });
        // The caller's listener is added after the internal one, so its onAnimationEnd sees the
        // view already hidden and back in place.
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
        return set;
    }

    /**
     * Fades view in from transparent; it is visible from the start.
     */
    public static Animator show(View view, long duration) {
        // A view that was GONE or INVISIBLE is made visible before the fade starts, so it takes
        // part from the first frame.
        view.setVisibility(View.VISIBLE);
        Animator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    /**
     * Fades view out and sets it GONE at the end.
     */
    public static Animator hide(final View view, long duration) {
        Animator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE frees the view's layout space. Alpha stays at 0 afterwards, and show fades
                // from 0 again.
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
        return animator;
    }
}
