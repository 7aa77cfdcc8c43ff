package com.valvivio.video.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds a navigator and tells it the pager's page changes. */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CommonNavigator getNavigator() {
        return navigator;
    }

    /** The pager scrolled; titles change only when a page is selected. */
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    /** The pager selected a page. */
    public void a(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    /** The pager's scroll state changed. */
    public void b(int state) {
    }
}
