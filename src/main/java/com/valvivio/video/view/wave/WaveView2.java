/*
 * Draws a disc filling the smaller side of the view, clipped so only its lower part shows, up to a
 * height set by a 0 to 100 progress value; each setProgress redraws it.
 */
package com.valvivio.video.view.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A round gauge filled from the bottom to its progress (0 to 100). */
public class WaveView2 extends View {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public WaveView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(Color.parseColor("#FFA946"));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are pinned rather than refused, so 150 gives 100 and -5 gives 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void reset() {
        setProgress(0);
    }

    /** The gauge stands still at its level. */
    public void stop() {
        clearAnimation();
    }

    public void release() {
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The clip's top edge is the unfilled share of the height: with height 200 and progress 25
        // it sits at y 150, leaving the bottom quarter of the disc visible.
        canvas.clipRect(0, getHeight() * (100 - progress) / 100f, getWidth(), getHeight());
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, fill);
        canvas.restore();
    }
}
