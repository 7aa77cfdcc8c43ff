/*
 * A tab title that records its normal colour and pixel size whenever they are set. When selected
 * it switches to the clip colour and clip size, and when deselected it goes back to the recorded
 * normal pair.
 */
package com.valvivio.video.view.indicator.titles;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.valvivio.video.view.indicator.api.PagerTitleView;

/**
 * A title in its text colour and size; while selected, in the clip colour and the clip size. Sizes
 * are in pixels.
 */
public class CommonBottomPagerTitleView extends AppCompatTextView implements PagerTitleView {
    private int normalColor;
    private int clipColor;
    private float normalTextSize;
    private float clipTextSize;

    public CommonBottomPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The horizontal padding is 10dp converted to pixels; at density 2 that is 20px on each
        // side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void setTextColor(int color) {
        normalColor = color;
        super.setTextColor(color);
    }

    /** The size in pixels. */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        normalTextSize = size;
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
    }

    public void setmClipTextSize(float clipTextSize) {
        this.clipTextSize = clipTextSize;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // These calls go to the superclass so that the overridden setters don't overwrite the
        // recorded normal colour and size.
        super.setTextColor(clipColor);
        // A clip size of 0 or less, the default, keeps the current size, so only the colour
        // changes.
        if (clipTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, clipTextSize);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.setTextColor(normalColor);
        if (normalTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        }
    }
}
