/*
 * Draws pageCount dots centred in a single row, one per page, with the dot at currentPageIndex
 * white and all others gray; each setter only stores its value and asks for a redraw.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one a page, the current one white. */
public class PageIndicateView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPageIndex;

    public PageIndicateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        invalidate();
    }

    public void setCurrentPageIndex(int currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        // Dots sit four radii apart, centre to centre: height 20 gives radius 5, and three dots in
        // width 100 start at (100 - 60) / 2 + 10 = 30, then 50 and 70. An index outside
        // 0..pageCount-1 leaves every dot gray.
        float start = (getWidth() - pageCount * radius * 4) / 2 + radius * 2;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == currentPageIndex ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(start + i * radius * 4, getHeight() / 2f, radius, paint);
        }
    }
}
