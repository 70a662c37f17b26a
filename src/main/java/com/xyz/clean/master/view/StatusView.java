package com.xyz.clean.master.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The home gauge: a ring filled to progress/100 in the progress colour over a faint track, the
 * progress text with its suffix in the middle and the info text below it.
 */
public class StatusView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    private int progress;
    private int progressColor = Color.GRAY;
    private String progressText = "";
    private String suffixText = "";
    private String infoText = "";

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
        invalidate();
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        invalidate();
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 14;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = (size - stroke) / 2;
        ringBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(progressColor);
        // The track is the same colour at a quarter of its opacity.
        ringPaint.setAlpha(0x40);
        canvas.drawArc(ringBounds, 0, 360, false, ringPaint);
        ringPaint.setAlpha(0xFF);
        // Starts at the top and runs clockwise.
        canvas.drawArc(ringBounds, -90, 360f * progress / 100, false, ringPaint);

        textPaint.setColor(progressColor);
        textPaint.setTextSize(size / 4);
        canvas.drawText(progressText + suffixText, cx, cy + size / 12, textPaint);
        textPaint.setTextSize(size / 12);
        canvas.drawText(infoText, cx, cy + size / 4, textPaint);
    }
}
