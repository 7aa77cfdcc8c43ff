package com.valvivio.video.view.indicator.api;

/** A tab title that shows whether its page is the current one. */
public interface PagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
