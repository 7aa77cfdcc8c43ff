/*
 * Clips the image view's normal drawing to a circle, rebuilt on every draw from the view's size,
 * padding and getRadius.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that shows its image clipped to the largest circle centred in its content area.
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Reused on every draw instead of allocating a new path each frame.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // When padding leaves no content area, nothing is drawn at all.
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        clipPath.reset();
        // A 200x100 view with padding 10 has a 180x80 content area, a centre at (100, 50) and a
        // radius of 40.
        clipPath.addCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
                getRadius(), Path.Direction.CW);
        // Saving and restoring keeps the clip from affecting whatever draws on the canvas after
        // this view's content.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * The radius of the circle the image is clipped to, in pixels.
     */
    protected float getRadius() {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.min(contentWidth, contentHeight) / 2f;
    }
}
