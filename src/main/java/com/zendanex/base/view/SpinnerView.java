/*
 * Draws spinnerCount radial ticks evenly around a circle, filling the first activeCount of them
 * with the finished colour and the rest with the unfinished colour. setProgress maps a percentage
 * to that count and redraws only when the count changes. onLayout works out one tick at the top of
 * the circle, and onDraw rotates the canvas to draw each copy.
 */
package com.zendanex.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;

import com.zendanex.base.utils.R;

/**
 * 白色转轮spinner
 */
public class SpinnerView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // A tick running from the outer boundary inward by spinnerLength.
    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();

    private int spinnerCount;
    private int activeCount;
    private float spinnerLength;
    private float thickness;
    private int unfinishedColor;
    private int finishedColor;

    private float centerX;
    private float centerY;

    public SpinnerView(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public SpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    public SpinnerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // Load attributes
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SpinnerView,
            defStyle, defStyleRes);

        try {
            unfinishedColor = a.getColor(R.styleable.SpinnerView_spinnerUnfinishedColor, 0x14FFFFFF);
            finishedColor = a.getColor(R.styleable.SpinnerView_spinnerFinishedColor, 0xffffffff);
            // Defaults to 60 ticks, which puts them 6 degrees apart.
            spinnerCount = a.getInteger(R.styleable.SpinnerView_spinnerNumber, 60);
            thickness = a.getDimension(R.styleable.SpinnerView_spinnerThickness, 10);
            spinnerLength = a.getDimension(R.styleable.SpinnerView_spinnerLength, 30);
        } finally {
            a.recycle();
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thickness);
    }

    @Keep
    public void setProgress(int progress) {
        // Clamps the input to 0..100, so a result can never exceed spinnerCount.
        progress = progress < 0 ? 0 : progress;
        progress = progress > 100 ? 100 : progress;

        // Integer division rounds down. For example, 60 ticks at 33 percent gives 1980 / 100 = 19
        // filled ticks.
        int updatedActiveCount = (spinnerCount * progress) / 100;
        if (updatedActiveCount != activeCount) {
            activeCount = updatedActiveCount;
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            final int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            final int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            // No stroke inset is applied, so the outer end of each tick lies on the edge of the
            // content area.
            float radius = Math.min(contentWidth * 0.5f, contentHeight * 0.5f);

            centerX = getPaddingLeft() + contentWidth * 0.5f;
            centerY = getPaddingTop() + contentHeight * 0.5f;

            // The reference tick hangs from the top of the circle and points toward the centre.
            startPoint.set(centerX, centerY - radius);
            endPoint.set(centerX, centerY - radius + spinnerLength);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With spinnerCount 0 the loop never runs, so nothing is drawn and the division inside it
        // is never reached.
        for (int spinnerNumber = 0; spinnerNumber < spinnerCount; spinnerNumber++) {
            if (spinnerNumber < activeCount) {
                paint.setColor(finishedColor);
            } else {
                paint.setColor(unfinishedColor);
            }

            canvas.save();
            // The rotation is clockwise from the top, so filled ticks grow clockwise from the top
            // of the circle.
            canvas.rotate(360f / spinnerCount * spinnerNumber, centerX, centerY);
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
            canvas.restore();
        }
    }

}
