package com.xyz.clean.master.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.zendanex.base.anim.AnimUtils;

/**
 * Small view animations used by the screens.
 */
public class ViewAnimUtils {

    /**
     * Pops view in from nothing; with bounce it overshoots a little before settling.
     */
    public static void animateEntrance(View view, boolean bounce) {
        float[] scales = bounce ? new float[]{0f, 1.15f, 1f} : new float[]{0f, 1f};
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", scales),
                PropertyValuesHolder.ofFloat("scaleY", scales));
        animator.setDuration(400);
        animator.start();
    }

    public static void animateShow(View view) {
        view.setVisibility(View.VISIBLE);
        scale(view, 0f, 1f).start();
    }

    public static void animateHide(View view) {
        scale(view, 1f, 0f).start();
    }

    private static ObjectAnimator scale(View view, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", from, to),
                PropertyValuesHolder.ofFloat("scaleY", from, to));
        animator.setDuration(300);
        return animator;
    }

    /**
     * A pulse of view (grow and shrink back), repeated repeatCount times; not started.
     */
    public static Animator createAnimator(View view, int repeatCount, long duration, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f, 1f));
        animator.setRepeatCount(repeatCount);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return animator;
    }

    /**
     * Shows the done badge growing in over duration ms while its background turns for bgDuration
     * ms.
     */
    public static Animator playDoneAnimation(View container, View background, int duration, int bgDuration) {
        container.setVisibility(View.VISIBLE);
        ObjectAnimator grow = scale(container, 0f, 1f);
        grow.setDuration(duration);
        ObjectAnimator turn = ObjectAnimator.ofFloat(background, "rotation", 0f, 360f);
        turn.setDuration(bgDuration);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(grow, turn);
        set.start();
        return set;
    }

    /**
     * Fades view out over duration ms; it ends up GONE.
     */
    public static Animator playHideAnimation(View view, int duration) {
        return AnimUtils.hide(view, duration);
    }

    /**
     * Slides view horizontally from one offset to another.
     */
    public static Animator translateX(View view, long duration, long delay, int from, int to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", from, to);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.start();
        return animator;
    }
}
