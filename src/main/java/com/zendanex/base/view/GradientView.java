/*
 * Draws a full ring stroked with a SweepGradient whose two colours are each blended from a pair of
 * styled colours by a percentage. The canvas is rotated so the gradient starts at a given angle.
 * onLayout fixes the centre and ring bounds, setProgress builds the shader, and onDraw rotates and
 * draws the whole circle. The blended colours are kept so a later layout can rebuild the shader
 * around a new centre.
 */
package com.zendanex.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;

import com.zendanex.base.utils.R;

/**
 * Ring drawn with a sweep gradient that blends between two color pairs.
 */
public class GradientView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF arcBounds = new RectF();

    /**
     * The stroke width. onLayout also insets the radius by half of it so the stroke stays inside
     * the content area.
     */
    private float arcWidth;
    private float progressAngle;

    /**
     * At blend 0 the gradient runs from startStartColor to endEndColor. At blend 100 it runs from
     * endStartColor to startEndColor.
     */
    private int startStartColor;
    private int startEndColor;
    private int endStartColor;
    private int endEndColor;

    private float centerX;
    private float centerY;

    /**
     * The last blended pair, reused by onLayout so the shader can be recreated without calling
     * setProgress again.
     */
    private int startingColor;
    private int endingColor;

    public GradientView(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public GradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    public GradientView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // Load attributes
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GradientView,
            defStyle, defStyleRes);

        // The finally block recycles the TypedArray even if reading an attribute throws.
        try {
            startStartColor =
                a.getColor(R.styleable.GradientView_startStartColor, 0x00ffffff);
            startEndColor =
                a.getColor(R.styleable.GradientView_startEndColor, 0xff04cc72);
            endStartColor =
                a.getColor(R.styleable.GradientView_endStartColor, 0x00ffffff);
            endEndColor =
                a.getColor(R.styleable.GradientView_endEndColor, 0xffff4d4d);
            // getDimension returns pixels, so the fallback is 10 px whatever the screen density.
            arcWidth = a.getDimension(R.styleable.GradientView_arcWidth, 10);
        } finally {
            a.recycle();
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arcWidth);
    }

    @Keep
    public void setProgress(int blendPercent, float angle) {
        // blendPercent is clamped to 0..100.
        blendPercent = blendPercent < 0 ? 0 : blendPercent;
        blendPercent = blendPercent > 100 ? 100 : blendPercent;

        // The shader is built on the first call and then rebuilt only when the angle changes. A
        // later call that changes only blendPercent redraws nothing.
        if (angle != progressAngle || paint.getShader() == null) {
            progressAngle = angle;

            // Maps the percentage to a 0..1 ratio, for example 50 gives 0.5. This also keeps
            // blendColors inside the range it expects.
            float position = blendPercent * 0.01f;
            startingColor = blendColors(position, startStartColor, endStartColor);
            // The arguments are deliberately ordered so that ratio 0 gives endEndColor and ratio 1
            // gives startEndColor.
            endingColor = blendColors(position, endEndColor, startEndColor);

            // The gradient centre is captured now. A later layout rebuilds the shader around the
            // new centre.
            SweepGradient gradient = new SweepGradient(centerX, centerY, startingColor, endingColor);
            paint.setShader(gradient);
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            final int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            final int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            // Example: a 200 × 100 content area with arcWidth 10 gives min(100, 50) - 5 = 45.
            float radius = Math.min(contentWidth * 0.5f, contentHeight * 0.5f) - arcWidth * 0.5f;

            centerX = getPaddingLeft() + contentWidth * 0.5f;
            centerY = getPaddingTop() + contentHeight * 0.5f;

            arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            if (paint.getShader() != null) {
                paint.setShader(new SweepGradient(centerX, centerY, startingColor, endingColor));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // A SweepGradient begins along the positive x axis. Adding 270 degrees moves its start to
        // the top, and progressAngle then turns it clockwise.
        canvas.rotate(270 + progressAngle, centerX, centerY);
        // Start from 0 degrees rather than from progressAngle
        canvas.drawArc(arcBounds, 0, 360, false, paint);
        canvas.restore();
    }

    /**
     *
     * @param ratio progress of the blend as a ratio between 0 and 1.
     * @param startColor 起始色值
     * @param endColor 结束色值
     */
    public static int blendColors(float ratio, int startColor, int endColor) {
        // Converts each RGB channel to linear light with gamma 2.2, interpolates, and converts
        // back, while alpha is interpolated directly. Example: red 0 and 255 at ratio 0.5 give
        // linear 0.5, and 0.5^(1/2.2) × 255 ≈ 186.
        float startA = ((startColor >> 24) & 0xff) / 255.0f;
        float startR = (float) Math.pow(((startColor >> 16) & 0xff) / 255.0f, 2.2);
        float startG = (float) Math.pow(((startColor >> 8) & 0xff) / 255.0f, 2.2);
        float startB = (float) Math.pow((startColor & 0xff) / 255.0f, 2.2);
        float endA = ((endColor >> 24) & 0xff) / 255.0f;
        float endR = (float) Math.pow(((endColor >> 16) & 0xff) / 255.0f, 2.2);
        float endG = (float) Math.pow(((endColor >> 8) & 0xff) / 255.0f, 2.2);
        float endB = (float) Math.pow((endColor & 0xff) / 255.0f, 2.2);
        float a = startA + (endA - startA) * ratio;
        float r = (float) Math.pow(startR + (endR - startR) * ratio, 1 / 2.2) * 255.0f;
        float g = (float) Math.pow(startG + (endG - startG) * ratio, 1 / 2.2) * 255.0f;
        float b = (float) Math.pow(startB + (endB - startB) * ratio, 1 / 2.2) * 255.0f;
        // Packs the rounded channels back into a single ARGB int.
        return Math.round(a * 255.0f) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }
}
