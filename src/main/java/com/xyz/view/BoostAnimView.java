package com.xyz.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to 15 app icons orbiting the centre over a background image, with a title and a status text.
 * The orbit turns until finishAnimation; the turn then under way completes and the end listener
 * is told.
 */
public class BoostAnimView extends RelativeLayout {

    public interface AnimatorEndListener {
        void onEnd();
    }

    private static final int MAX_ICONS = 15;
    private static final int TURN_DURATION = 1500;

    private ImageView backIV;
    private TextView titleTV;
    private TextView statusTV;
    private final List<ImageView> icons = new ArrayList<>();
    private final int iconSize = (int) (40 * getResources().getDisplayMetrics().density);

    private int viewWidth;
    private int viewHeight;
    private int rotateRadius;
    private ValueAnimator animator;
    private boolean animating;
    private boolean finishing;
    private AnimatorEndListener endListener;

    public BoostAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        backIV = new ImageView(context);
        addView(backIV, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        titleTV = new TextView(context);
        titleTV.setTextColor(Color.WHITE);
        titleTV.setTextSize(16);
        texts.addView(titleTV);
        statusTV = new TextView(context);
        statusTV.setTextColor(Color.WHITE);
        statusTV.setTextSize(22);
        texts.addView(statusTV);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_IN_PARENT);
        addView(texts, textParams);
    }

    public ImageView getBackIV() {
        return backIV;
    }

    public TextView getTitleTV() {
        return titleTV;
    }

    public TextView getStatusTV() {
        return statusTV;
    }

    /**
     * Adds one orbiting icon per drawable; those beyond 15 are left out.
     */
    public void setPackages(List<Drawable> packages) {
        for (Drawable drawable : packages) {
            if (icons.size() >= MAX_ICONS) {
                break;
            }
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(drawable);
            addView(icon, iconSize, iconSize);
            icons.add(icon);
        }
    }

    public void initSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setRotateRadius(int radius) {
        rotateRadius = radius;
    }

    /**
     * One turn of the orbit; the end listener starts the next turn until finishAnimation.
     */
    public void initAnimation() {
        animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        animator.setDuration(TURN_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                placeIcons((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // stopAnimation cancels, which also ends: nothing follows then.
                if (!animating) {
                    return;
                }
                if (!finishing) {
                    animation.start();
                    return;
                }
                animating = false;
                if (endListener != null) {
                    endListener.onEnd();
                }
            }
        });
        placeIcons(0f);
    }

    /**
     * Icons are spread evenly on the circle and turned by angle; they stay inside the radius.
     */
    private void placeIcons(float angle) {
        float radius = rotateRadius - iconSize / 2f;
        for (int i = 0; i < icons.size(); i++) {
            double iconAngle = angle + 2 * Math.PI * i / icons.size();
            ImageView icon = icons.get(i);
            icon.setX((float) (viewWidth / 2 + radius * Math.sin(iconAngle)) - iconSize / 2f);
            icon.setY((float) (viewHeight / 2 - radius * Math.cos(iconAngle)) - iconSize / 2f);
        }
    }

    public void startAnimation() {
        animating = true;
        animator.start();
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Lets the current turn complete, then ends and calls the end listener.
     */
    public void finishAnimation() {
        finishing = true;
    }

    /**
     * Stops at once, without calling the end listener.
     */
    public void stopAnimation() {
        animating = false;
        animator.cancel();
    }

    public void setAnimatorEndListener(AnimatorEndListener listener) {
        endListener = listener;
    }
}
