/*
 * Wraps one inner title view in a frame and passes selection and deselection on to it; until an
 * inner title is set, both calls do nothing.
 */
package com.valvivio.video.view.indicator.titles;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.valvivio.video.view.indicator.api.PagerTitleView;

/** A frame around an inner title, which it passes selection on to. */
public class CommonPagerTitleView extends FrameLayout implements PagerTitleView {
    private PagerTitleView inner;

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(PagerTitleView inner) {
        this.inner = inner;
        // Setting a new inner title drops the previous one, so the frame holds at most one child;
        // inner must be a View, since it is added here.
        removeAllViews();
        addView((View) inner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (inner != null) {
            inner.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (inner != null) {
            inner.onDeselected(index, totalCount);
        }
    }
}
