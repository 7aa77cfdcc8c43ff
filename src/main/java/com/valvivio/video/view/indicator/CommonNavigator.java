/*
 * Shows one title view per adapter page in a horizontally scrolling row, with the adapter's
 * indicator added after the titles. setAdapter and notifyDataSetChanged rebuild the row and then
 * reapply the remembered current index. onPageSelected updates that index whenever the pager
 * selects a page through MagicIndicator.
 */
package com.valvivio.video.view.indicator;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.valvivio.video.view.indicator.adapter.NavigatorAdapter;
import com.valvivio.video.view.indicator.api.PagerIndicator;
import com.valvivio.video.view.indicator.api.PagerTitleView;

/** A row of the adapter's titles that marks the current page's title as selected. */
public class CommonNavigator extends HorizontalScrollView {
    private final LinearLayout titleContainer;
    private NavigatorAdapter adapter;
    private int currentIndex;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        titleContainer = new LinearLayout(context);
        addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(NavigatorAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    /** Builds the titles again from the adapter. */
    public void notifyDataSetChanged() {
        titleContainer.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each title must be a View as well as a PagerTitleView, because it is added to the
            // row here and cast back to PagerTitleView in onPageSelected.
            titleContainer.addView((View) adapter.getTitleView(getContext(), i),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        PagerIndicator indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            titleContainer.addView((View) indicator);
        }
        onPageSelected(currentIndex);
    }

    void onPageSelected(int index) {
        currentIndex = index;
        int count = adapter == null ? 0 : adapter.getCount();
        // Stopping at the adapter count keeps the indicator, which sits after the titles, out of
        // the cast. With 3 titles and an indicator the row has 4 children, but only children 0 to
        // 2 are visited. An index outside 0..count-1 leaves every title deselected.
        for (int i = 0; i < count && i < titleContainer.getChildCount(); i++) {
            PagerTitleView title = (PagerTitleView) titleContainer.getChildAt(i);
            if (i == index) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }
}
