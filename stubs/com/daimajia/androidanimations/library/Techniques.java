// Stand-in for the AndroidViewAnimations library, which no registry here serves: the two
// techniques the app plays, built on android.animation.
package com.daimajia.androidanimations.library;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public enum Techniques {

    /** Slides the view up from the bottom of its parent (or its own height) while fading in. */
    SlideInUp {
        @Override
        AnimatorSet createAnimator(View target) {
            View parent = target.getParent() instanceof View ? (View) target.getParent() : target;
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(target, "translationY", parent.getHeight(), 0),
                    ObjectAnimator.ofFloat(target, "alpha", 0, 1));
            return set;
        }
    },

    /** Jumps the view up twice, the second jump half as high. */
    Bounce {
        @Override
        AnimatorSet createAnimator(View target) {
            float height = 30 * target.getResources().getDisplayMetrics().density;
            AnimatorSet set = new AnimatorSet();
            set.play(ObjectAnimator.ofFloat(target, "translationY",
                    0, 0, -height, 0, -height / 2, 0, 0));
            return set;
        }
    };

    abstract AnimatorSet createAnimator(View target);
}
