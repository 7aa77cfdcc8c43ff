/*
 * Holds a progress and a maximum, clamped in the setters and guarded by the object's lock, and
 * draws them as a ring, a clockwise arc and a centred percentage, all sized from the smaller
 * padded dimension. The setters only store and invalidate; each frame derives its whole picture
 * from those two values.
 */
package com.valvivio.video.view.cirleprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress indicator: a faint ring, an arc over it that grows clockwise from the top as
 * the progress goes from 0 to the maximum, and the percentage in the middle.
 */
public class CircleProgressBar extends View {

    private int max = 100;
    private int progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public CircleProgressBar(Context context) {
        super(context);
        init();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        float stroke = 4 * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#33FFFFFF"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#FF4E7F"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Values below 0 count as 0 and values above the maximum as the maximum.
     */
    public synchronized void setProgress(int progress) {
        // With max 100, -5 becomes 0 and 150 becomes 100; no redraw is requested when the clamped
        // value is unchanged.
        int clamped = Math.max(0, Math.min(max, progress));
        if (this.progress != clamped) {
            this.progress = clamped;
            invalidate();
        }
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * The progress that fills the whole ring; 100 unless set. Values below 1 count as 1.
     */
    public synchronized void setMax(int max) {
        // Keeping max at least 1 means the percentage division in onDraw never divides by zero;
        // lowering max pulls progress down with it.
        this.max = Math.max(1, max);
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    public synchronized int getMax() {
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A stroke straddles its path, so subtracting its width keeps the whole ring inside the
        // view: 100px of content with an 8px stroke gives a 92px circle.
        float diameter = Math.min(width, height) - ringPaint.getStrokeWidth();
        // Nothing is drawn when padding and stroke leave no room.
        if (diameter <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        arcBounds.set(cx - diameter / 2, cy - diameter / 2, cx + diameter / 2, cy + diameter / 2);
        canvas.drawOval(arcBounds, ringPaint);
        int percent;
        // Reads progress under the same lock the setters take.
        synchronized (this) {
            // Integer division rounds down, e.g. progress 2 of max 3 shows 66%, and the arc
            // follows this rounded percent, not the exact ratio.
            percent = progress * 100 / max;
        }
        // -90 degrees is the top of the oval; 66% sweeps 237.6 degrees clockwise from there.
        canvas.drawArc(arcBounds, -90, 360f * percent / 100, false, arcPaint);
        // Shifting the baseline by half of ascent plus descent centres the text vertically on cy.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(percent + "%", cx, baseline, textPaint);
    }
}
