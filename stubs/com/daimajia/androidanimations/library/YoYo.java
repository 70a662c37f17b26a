// Stand-in for the AndroidViewAnimations library, which no registry here serves: plays a
// technique on a view with a duration, a start delay and a repeat count, and can stop it.
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

public class YoYo {

    private final Techniques technique;
    private long duration = 1000;
    private long delay;
    private int repeat;

    private YoYo(Techniques technique) {
        this.technique = technique;
    }

    public static YoYo with(Techniques technique) {
        return new YoYo(technique);
    }

    public YoYo duration(long duration) {
        this.duration = duration;
        return this;
    }

    public YoYo delay(long delay) {
        this.delay = delay;
        return this;
    }

    /** Times to play again after the first run; -1 repeats until stopped. */
    public YoYo repeat(int repeat) {
        this.repeat = repeat;
        return this;
    }

    public YoYoString playOn(View target) {
        AnimatorSet set = technique.createAnimator(target);
        for (Animator child : set.getChildAnimations()) {
            ((ValueAnimator) child).setRepeatCount(repeat);
        }
        set.setDuration(duration);
        set.setStartDelay(delay);
        set.start();
        return new YoYoString(set, target);
    }

    public static class YoYoString {

        private final Animator animator;
        private final View target;

        private YoYoString(Animator animator, View target) {
            this.animator = animator;
            this.target = target;
        }

        /** Stops the animation; with reset the view goes back to rest (no offset, opaque). */
        public void stop(boolean reset) {
            animator.cancel();
            if (reset) {
                target.setTranslationY(0);
                target.setAlpha(1);
            }
        }
    }
}
