/*
 * Shows three rows, the current item between its neighbours, with texts from a
 * NumericWheelAdapter. Vertical drags are turned into whole-row steps that go through
 * setCurrentItem, which wraps on a cyclic wheel and pins at the ends otherwise. Scroll listeners
 * hear one start when a gesture first moves by a row and one finish on release or cancel. An
 * adapter must be set first, since setCurrentItem ignores calls while there are no items.
 */
package com.valvivio.video.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valvivio.video.view.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items that is turned by dragging it up or down: it shows the current item between
 * its neighbours, and a cyclic wheel goes round from the last item to the first.
 */
public class WheelView extends View {
    /**
     * Fixes the row height at a third of the view's height, with one row above and one below the
     * current item.
     */
    private static final int VISIBLE_ITEMS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<WheelScrollListener> scrollListeners = new ArrayList<>();
    private NumericWheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private float lastY;
    /**
     * Set on the first whole-row move of a gesture and cleared on up or cancel, so each gesture
     * gives at most one start and one finish to the listeners.
     */
    private boolean scrolling;
    private Drawable centerDrawable;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void addScrollListener(WheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows the item at index, wrapped round on a cyclic wheel, else kept within the items. */
    public void setCurrentItem(int index) {
        // With no adapter or an empty one, currentItem keeps its old value.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // For 10 items and index -1, a cyclic wheel gives (-1 % 10 + 10) % 10 = 9, while a
        // non-cyclic one gives 0; index 12 gives 2 or 9 respectively.
        currentItem = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        invalidate();
    }

    /** Moves the current item back to max when it is past it. */
    public void clampCurrentItem(int max) {
        if (currentItem > max) {
            setCurrentItem(max);
        }
    }

    /** The drawable behind the current item. */
    public void setWheelForeground(int resource) {
        centerDrawable = getContext().getDrawable(resource);
        invalidate();
    }

    private float itemHeight() {
        // Before layout the height is 0; falling back to twice the text size keeps the drag
        // arithmetic from dividing by zero.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : paint.getTextSize() * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float height = itemHeight();
        if (centerDrawable != null) {
            // The drawable spans the full width and exactly the middle row's band.
            centerDrawable.setBounds(0, (int) ((getHeight() - height) / 2), getWidth(), (int) ((getHeight() + height) / 2));
            centerDrawable.draw(canvas);
        }
        for (int row = -1; row <= 1; row++) {
            int index = currentItem + row;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Neighbours are gray; the current item is black over the centre drawable and white
            // without one.
            paint.setColor(row != 0 ? Color.GRAY : centerDrawable != null ? Color.BLACK : Color.WHITE);
            // Subtracting half of ascent plus descent moves the baseline so the text is vertically
            // centred on its row.
            float y = getHeight() / 2f + row * height - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Returning true on down is what makes the view receive the following move events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives positive rows, so the wheel advances to later items;
                // the cast truncates toward zero, so with 60 px rows a 130 px drag gives 2 rows.
                int rows = (int) ((lastY - event.getY()) / itemHeight());
                if (rows != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        for (WheelScrollListener listener : scrollListeners) {
                            listener.onScrollStarted(this);
                        }
                    }
                    // Only the rows applied are taken off lastY, so in the example above the
                    // remaining 10 px carries over into the next move.
                    lastY -= rows * itemHeight();
                    setCurrentItem(currentItem + rows);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (WheelScrollListener listener : scrollListeners) {
                        listener.onScrollFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
