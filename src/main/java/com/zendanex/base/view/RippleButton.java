/*
 * Button that, on startRipple, scales up by 10% and back over one second, then repeats that pulse
 * repeatCount more times.
 */
package com.zendanex.base.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that pulses (grows and shrinks back) to draw the eye, as many times as set.
 */
public class RippleButton extends Button {

    private int repeatCount;

    public RippleButton(Context context) {
        super(context);
    }

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void startRipple() {
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f));
        pulse.setDuration(1000);
        // repeatCount counts runs after the first, so 0 pulses once and 2 pulses three times. Each
        // startRipple creates a new animator without stopping one that is already running.
        pulse.setRepeatCount(repeatCount);
        pulse.start();
    }
}
