package com.valvivio.video.view.recycler;

/** What a PullToLoadView asks of the page that fills it. */
public interface PullCallback {
    void onLoadMore();

    void onRefresh();

    boolean isLoading();

    boolean hasLoadedAllItems();
}
