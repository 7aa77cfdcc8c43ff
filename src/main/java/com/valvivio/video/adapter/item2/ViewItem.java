package com.valvivio.video.adapter.item2;

import android.view.View;

import androidx.annotation.LayoutRes;

/**
 * One row kind of a BaseListAdapter. The adapter asks getItemView for a new ViewItem for every row
 * view it creates, so an item may keep that row's views in its fields.
 */
public interface ViewItem<T> {

    @LayoutRes
    int getLayoutResId();

    /**
     * Called once with the inflated row, to look up its views.
     */
    void onBindViews(View rootView);

    /**
     * Called once after onBindViews, to set up what does not depend on the item.
     */
    void onSetViews();

    /**
     * Called every time the row shows the item at position.
     */
    void onUpdateViews(T item, int position);
}
