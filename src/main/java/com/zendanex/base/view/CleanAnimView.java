/*
 * Plays a cleaning animation inside a RelativeLayout that holds fifteen star icons, a whirlpool
 * background as wide as the screen and a centred number-and-unit text. Icons start in an idle
 * pool. setPackages gives some of them drawables and moves them to the active list, which
 * placeIcons and startAnimation then use. Call setPackages, setSize, placeIcons and setClearNum
 * before startAnimation, because each reads state the earlier ones set. One AnimatorSet runs the
 * whirlpool intro, the inward spiral of each icon, the countdown text and the final fade, and the
 * end of that fade calls the registered listener.
 */
package com.zendanex.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanex.base.utils.ByteSizeFormatter;
import com.zendanex.base.utils.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 清理动画开始界面View
 */
public class CleanAnimView extends RelativeLayout {

    /**
     * Invoked when the whirlpool fade-out ends, which is the last step of the startAnimation
     * timeline.
     */
    public interface AnimatorEndListener {
        void onFinished();
    }

    /**
     * Icon i gets STAR_ANGLES[i % 4]. placeIcons and createIconAnimator pass these values straight
     * to Math.sin and Math.cos, which read them as radians.
     */
    private static final double[] STAR_ANGLES = {0, 144, 288, 72};

    private WhirlpoolView mWhirlpool;
    private LinearLayout mTextContainer;
    private TextView mClearNumTv;
    private TextView mClearUnit;

    /**
     * Icons that have no drawable yet. push adds at the front, so pop returns the icon added most
     * recently.
     */
    private final LinkedList<StarIconView> idleIcons = new LinkedList<>();
    /**
     * Icons that have a drawable and take part in placeIcons and startAnimation, in push order, so
     * the newest is at index 0.
     */
    private final LinkedList<StarIconView> activeIcons = new LinkedList<>();

    private int viewHeight;
    private int viewWidth;

    private long mClearSize;
    /**
     * Field initialisers run before the constructor body, so initViews already sees this size when
     * it adds each icon.
     */
    private int iconSize = getResources().getDimensionPixelSize(R.dimen.base_clear_view_icon_size);
    private Point center;

    /**
     * Set to half the screen width in initViews. It is both the starting orbit radius and the
     * radius the spiral shrinks from.
     */
    private int rotateRadius = 0;
    private boolean initialized;

    private long animStartTime;

    private AnimatorEndListener animEndListener;
    private AnimatorSet animatorSet;

    public CleanAnimView(Context context) {
        super(context);
        initViews(context);
    }

    public CleanAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CleanAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        if (!initialized) {
            // The context must be an Activity, otherwise this cast throws ClassCastException.
            WindowManager windowManager = ((Activity) context).getWindowManager();
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            setRotateRadius(point.x / 2);

            if (!idleIcons.isEmpty()) {
                initialized = true;
                clearIcons();
            }

            // Icons stay hidden until placeIcons shows the active ones.
            for (int i = 0; i < 15; i++) {
                StarIconView iconView = new StarIconView(context, STAR_ANGLES[i % STAR_ANGLES.length]);
                iconView.setVisibility(INVISIBLE);
                addView(iconView, iconSize, iconSize);
                idleIcons.push(iconView);
            }

            mWhirlpool = new WhirlpoolView(context);
            mWhirlpool.setAlpha(0f);
            // Square of screen width by screen width, centred, so the whirlpool's diameter matches
            // the orbit (twice rotateRadius).
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(point.x, point.x);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(mWhirlpool, layoutParams);

            // Inflated without a parent, so its layout parameters come from the addView call
            // below.
            mTextContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.base_text_num, null);
            mClearNumTv = mTextContainer.findViewById(R.id.clear_num_tv);
            // Starts transparent so the intro animator can fade the number and unit in together
            // with the whirlpool.
            mClearNumTv.setAlpha(0f);

            mClearUnit = mTextContainer.findViewById(R.id.clear_unit);
            mClearUnit.setAlpha(0f);

            LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
            textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(mTextContainer, textLayoutParams);

            initialized = true;
        }
    }

    /**
     * Takes at most as many drawables as there are idle icons (15 in total) and silently drops the
     * rest. A later call draws from whatever is still idle, and only clearIcons empties the active
     * list.
     */
    public void setPackages(List<Drawable> icons) {
        for (Drawable icon : icons) {
            if (idleIcons.isEmpty()) {
                break;
            }
            StarIconView iconView = idleIcons.pop();
            iconView.setImageDrawable(icon);
            activeIcons.push(iconView);
        }
    }

    public void setRotateRadius(int radius) {
        rotateRadius = radius;
    }

    /**
     * Must run before placeIcons, which takes the centre as half of these values. If they are
     * never set they stay 0 and the centre is (0, 0).
     */
    public void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * Each active icon starts on the orbit at its star angle, with angle 0 directly above the
     * centre because y uses -cos. reset makes the icon transparent and gives it a random
     * self-rotation, which createIconAnimator also uses.
     */
    public void placeIcons() {
        center = new Point(viewWidth / 2, viewHeight / 2);
        for (StarIconView icon : activeIcons) {
            icon.reset();
            icon.setVisibility(VISIBLE);
            icon.setXtoCenter((float) (rotateRadius * Math.sin(icon.getStarAngle()) + center.x));
            icon.setYtoCenter((float) (-rotateRadius * Math.cos(icon.getStarAngle()) + center.y));
        }
    }

    /**
     * Timing example with 3 active icons: CONFETTI_DURATION = 1800+400+1000+500+400 = 4100 ms. The
     * icons start at 400, 900 and 1400 ms and the last one ends at 3200. The count runs 3200 ms,
     * the text fades out from 3300 to 3700, and the whirlpool fades from 3700 to 4100.
     */
    public void startAnimation() {
        List<Animator> allAnimators = new ArrayList<>();
        int DEVIATION = 500;
        int DURATION = 1800;
        int OFFSET = 400;
        int CONFETTI_DURATION = DURATION + OFFSET + (activeIcons.size() - 1) * DEVIATION + DEVIATION + OFFSET;
        // Count duration is CONFETTI_DURATION - 900. Its own 100 ms delay plus 400 ms fade
        // therefore ends just as the whirlpool fade begins. The count uses 10 steps per icon.
        Animator textAnim = createCountAnimator(mClearNumTv, mClearUnit, CONFETTI_DURATION - 100 - 2 * OFFSET, activeIcons.size() * 10, mClearSize);

        Animator confettiAnim = createIntroAnimator(CONFETTI_DURATION);
        allAnimators.add(confettiAnim);

        for (int i = 0, iconViewsSize = activeIcons.size(); i < iconViewsSize; i++) {
            Animator anim = createIconAnimator(activeIcons.get(i));
            // Staggers the icons 500 ms apart after a 400 ms lead-in. The offset is set on each
            // child, because playTogether starts every child at once.
            anim.setStartDelay(OFFSET + i * DEVIATION);
            allAnimators.add(anim);
        }
        allAnimators.add(createFadeOutAnimator(mWhirlpool, CONFETTI_DURATION));
        allAnimators.add(textAnim);
        // Kept in a field so pauseAnimation and resumeAnimation can reach the running set.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(allAnimators);
        animatorSet.start();

        animStartTime = SystemClock.uptimeMillis();
    }

    /**
     * Fades the whirlpool, number and unit in over 300 ms while the whirlpool rotates for the
     * whole duration. duration / 1000 is integer division, so 4100 ms gives 4 × 360 = 1440 degrees
     * and any partial second adds no rotation.
     */
    public Animator createIntroAnimator(int duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mWhirlpool, "alpha", 0f, 1f);
        ObjectAnimator textAnimator = ObjectAnimator.ofFloat(mClearNumTv, "alpha", 0f, 1f);
        ObjectAnimator unitAnimator = ObjectAnimator.ofFloat(mClearUnit, "alpha", 0f, 1f);

        alphaAnimator.setDuration(300);
        textAnimator.setDuration(300);
        unitAnimator.setDuration(300);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mWhirlpool, "rotation", 0f, duration / 1000 * 360);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(alphaAnimator, animator, textAnimator, unitAnimator);

        return animatorSet;
    }

    /**
     * Spirals one icon a full turn inward over 1800 ms. The angle runs from 0 to 2π, and progress
     * = angle / 2π runs from 0 to 1.
     */
    public ValueAnimator createIconAnimator(final StarIconView icon) {
        int DURATION = 1800;
        ValueAnimator va = ValueAnimator.ofFloat(0, (float) Math.PI * 2.0f);
        va.setDuration(DURATION);
        va.setInterpolator(new LinearInterpolator());

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float angle = (Float) animation.getAnimatedValue();
                float progress = (float) (angle / 2.0f / Math.PI);
                // The radius shrinks linearly to 0. For example, at angle π the progress is 0.5,
                // the icon sits at half the radius and half scale, and it is fully opaque because
                // alpha reaches 1 at progress 0.2 (360 ms).
                int outRadius = (int) (rotateRadius - rotateRadius * progress);
                float rx =  (float) (outRadius * Math.sin(icon.getStarAngle() + angle));  // 计算坐标
                float ry =  (float) (outRadius * Math.cos(angle + icon.getStarAngle()));
                icon.setXtoCenter(rx + center.x);
                // Uses the same sin / -cos convention as placeIcons, so at progress 0 the icon
                // starts exactly where placeIcons put it.
                icon.setYtoCenter(center.y - ry);
                // Unwinds one full turn on top of the random self-rotation set in reset.
                icon.setRotation(360 - 360 * progress + icon.getSelfStarAngle());
                icon.setScaleX(1 - progress);
                icon.setScaleY(1 - progress);
                icon.setAlpha(Math.min(progress * 5, 1));
            }
        });
        return va;
    }

    /**
     * The start delay is duration - 400 and the set lasts 400 ms, so it ends exactly duration ms
     * after the set starts.
     */
    public Animator createFadeOutAnimator(View view, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1, 0.2f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1, 0.2f);
        AnimatorSet result = new AnimatorSet();
        result.playTogether(animator, animatorX, animatorY);
        int END_DURATION = 400;
        result.setStartDelay(duration - END_DURATION);
        result.setDuration(END_DURATION);
        result.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animEndListener != null) {
                    animEndListener.onFinished();
                }
            }
        });
        return result;
    }


    /**
     * Counts clearSize down to 0 while showing the remaining bytes. The unit is fixed once, when
     * the animator is created, from mClearSize rather than from the parameter. startAnimation
     * passes mClearSize for both, so they agree.
     */
    public Animator createCountAnimator(final TextView numTextView, final TextView unitTextView, int duration, final int stepNum, final long clearSize) {
        ValueAnimator va = ValueAnimator.ofFloat(0, stepNum);
        va.setDuration(duration);
        va.setInterpolator(new LinearInterpolator());
        // Strictly greater, so exactly 1048576 bytes is shown in KB and exactly 1024 bytes falls
        // to the plain format.
        final boolean isMb = mClearSize > 1024 * 1024;
        final boolean isKb = mClearSize > 1024;
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is a continuous float, not a whole step, so the number falls smoothly
                // and stepNum only sets the scale. For example, with clearSize 3145728, stepNum 30
                // and step 15, the text shows 1572864 bytes as MB.
                float step = (Float) animation.getAnimatedValue();
                String[] clear;
                if (isMb) {
                    clear = ByteSizeFormatter.formatAsMb(
                        (long) (clearSize - step * clearSize / stepNum));
                } else if (isKb) {
                    clear = ByteSizeFormatter.formatAsKb(
                        (long) (clearSize - step * clearSize / stepNum));
                } else {
                    clear = ByteSizeFormatter.format(
                        (long) (clearSize - step * clearSize / stepNum));
                }
                // The formatter's array is read as element 0 for the number text and element 1 for
                // the unit text.
                numTextView.setText(clear[0]);
                unitTextView.setText(clear[1]);
            }
        });

        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Started on its own rather than inside animatorSet, so pauseAnimation does not
                // pause this fade.
                ObjectAnimator textAnim = ObjectAnimator.ofFloat(mTextContainer, "alpha", 1f, 0f);
                textAnim.setDuration(400);
                textAnim.setStartDelay(100);
                textAnim.start();
            }
        });
        return va;
    }

    /**
     * Must be called before startAnimation, which reads mClearSize to pick the count unit. The
     * initial text always uses the plain format, whatever the size.
     */
    public void setClearNum(long numClear) {
        mClearSize = numClear;
        if (mClearNumTv != null) {
            mClearNumTv.setText(ByteSizeFormatter.format(numClear)[0]);
            mClearUnit.setText(ByteSizeFormatter.format(numClear)[1]);
        }
    }

    /**
     * Removes every child, including the whirlpool and text container, not only the icons, and
     * empties both pools.
     */
    public void clearIcons() {
        removeAllViews();
        idleIcons.clear();
        activeIcons.clear();
    }

    public void pauseAnimation() {
        // AnimatorSet.pause and resume exist from API 19 (KITKAT). On older devices both calls do
        // nothing.
        if (animatorSet != null && animatorSet.isRunning() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animatorSet.pause();
        }
    }

    public void resumeAnimation() {
        if (animatorSet != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && animatorSet.isPaused()) {
            animatorSet.resume();
        }
    }

    public void setAnimatorEndListener(AnimatorEndListener listener) {
        animEndListener = listener;
    }
}
