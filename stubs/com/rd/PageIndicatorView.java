// Stand-in for PageIndicatorView (com.rd.PageIndicatorView, not served by Maven Central): a row of
// dots, one per page of the ViewPager it is given, with the current page's dot in the selected
// color. It follows page changes and adapter changes of that ViewPager (its page count too, unless
// setDynamicCount(false)).
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View {
    private static final int RADIUS_DP = 3;
    private static final int PADDING_DP = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor = Color.parseColor("#ffffff");
    private int unselectedColor = Color.parseColor("#33ffffff");
    private final int radius;
    private final int padding;

    private int count;
    private int selection;
    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    /** Whether the dots follow the pages added to and removed from the adapter. */
    private boolean dynamicCount = true;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setSelection(position);
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterListener = (pager, oldAdapter, newAdapter) -> observeAdapter(newAdapter);

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (dynamicCount) {
                updateCount();
            }
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only the view's own attributes reach the super call; none of the piv_ XML attributes the
        // library reads (colors, radius, padding, count) take effect here, so they must be set
        // from code.
        super(context, attrs, defStyleAttr);
        radius = com.rd.b.b.a(RADIUS_DP);
        padding = com.rd.b.b.a(PADDING_DP);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public int getUnselectedColor() {
        return unselectedColor;
    }

    public int getCount() {
        return count;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int position) {
        if (count > 0) {
            position = Math.max(0, Math.min(position, count - 1));
        }
        selection = position;
        invalidate();
    }

    public void setDynamicCount(boolean dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    /** Lets go of the pager (releaseViewPager). */
    public void b() {
        setViewPager(null);
    }

    /** Shows one dot per page of the pager and follows its current page. */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterListener);
        }
        viewPager = pager;
        if (pager == null) {
            observeAdapter(null);
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        pager.addOnAdapterChangeListener(adapterListener);
        observeAdapter(pager.getAdapter());
        setSelection(pager.getCurrentItem());
    }

    private void observeAdapter(PagerAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
        updateCount();
    }

    private void updateCount() {
        int newCount = observedAdapter != null ? observedAdapter.getCount() : 0;
        if (newCount != count) {
            count = newCount;
            requestLayout();
        }
        setSelection(viewPager != null ? viewPager.getCurrentItem() : selection);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = count > 0 ? count * radius * 2 + (count - 1) * padding : 0;
        width += getPaddingLeft() + getPaddingRight();
        int height = radius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dots are always one horizontal row laid out left to right; the library's orientation
        // and right-to-left options have no counterpart here.
        int contentWidth = count > 0 ? count * radius * 2 + (count - 1) * padding : 0;
        int startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2;
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? selectedColor : unselectedColor);
            int centerX = startX + radius + i * (radius * 2 + padding);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
