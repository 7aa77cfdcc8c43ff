package com.valvivio.video.view.indicator.adapter;

import android.content.Context;

import com.valvivio.video.view.indicator.api.PagerIndicator;
import com.valvivio.video.view.indicator.api.PagerTitleView;

/** Gives a navigator its titles, one per page, and its indicator (null for none). */
public abstract class NavigatorAdapter {
    public abstract int getCount();

    public abstract PagerTitleView getTitleView(Context context, int index);

    public abstract PagerIndicator getIndicator(Context context);
}
