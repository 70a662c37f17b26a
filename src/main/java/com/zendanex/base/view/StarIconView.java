/*
 * An image view that remembers its orbit angle and a random self-rotation, and is positioned by
 * its centre rather than its top-left corner, using the same icon-size dimension CleanAnimView
 * lays it out with.
 */
package com.zendanex.base.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

import com.zendanex.base.utils.R;

/**
 * 跟随星轨道rotate的星View
 */
public class StarIconView extends AppCompatImageView {
    private int iconSize = getResources().getDimensionPixelSize(R.dimen.base_clear_view_icon_size);
    private double starAngle;
    private double selfStarAngle;

    public StarIconView(Context context, double starAngle) {
        super(context);
        this.starAngle = starAngle;
    }

    public void reset() {
        setAlpha(0f);
        setScaleX(1f);
        setScaleY(1f);
        // Math.random lies in [0, 1), so the self-rotation lies in (-90, 90] degrees.
        selfStarAngle = (90.0 - Math.random() * 180);
        setRotation((float) selfStarAngle);
    }

    public void setXtoCenter(float x) {
        setX(x - getCenterX());
    }

    public void setYtoCenter(float y) {
        setY(y - getCenterY());
    }

    public float getCenterX() {
        // Integer division drops the half pixel, so an odd size such as 45 gives 22.
        return iconSize / 2;
    }

    public float getCenterY() {
        return iconSize / 2;
    }

    public float getStarAngle() {
        return (float) starAngle;
    }

    public float getSelfStarAngle() {
        return (float) selfStarAngle;
    }

}
