/*
 * Clips its image to a rounded rectangle covering the whole view and, while the view is both
 * pressed and clickable, paints a translucent black layer inside the same clip.
 * drawableStateChanged triggers the redraw when the press changes, and onDraw rebuilds the clip
 * each time from the current size and cornerRadius.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view with rounded corners that darkens while it is pressed, so a tappable cover shows
 * the touch.
 */
public class SelectableRoundImageView extends AppCompatImageView {

    /**
     * Black at alpha 0x40, about a quarter opacity, so the picture stays visible under it.
     */
    private static final int PRESSED_OVERLAY = Color.argb(0x40, 0, 0, 0);

    private float cornerRadius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SelectableRoundImageView(Context context) {
        super(context);
        init();
    }

    public SelectableRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectableRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Defaults to 5dp, e.g. 10px at density 2, until setCornerRadius replaces it.
        cornerRadius = 5 * getResources().getDisplayMetrics().density;
        overlayPaint.setColor(PRESSED_OVERLAY);
    }

    /**
     * The radius of every corner, in pixels.
     */
    public void setCornerRadius(float radius) {
        if (cornerRadius != radius) {
            cornerRadius = radius;
            invalidate();
        }
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws so the pressed overlay follows the touch.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        // Rebuilt on every draw, so a new size or radius needs no extra bookkeeping; the clip
        // spans the full view, padding included.
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // Saving before the clip and restoring to this count afterwards keeps the clip from
        // affecting anything drawn after this view's own content.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // The overlay is drawn inside the clip so its corners stay round, and only when clickable,
        // so a view without a click listener never darkens.
        if (isPressed() && isClickable()) {
            canvas.drawRect(bounds, overlayPaint);
        }
        canvas.restoreToCount(save);
    }
}
