package com.valvivio.video.adapter.base;

import androidx.annotation.LayoutRes;

/**
 * One row kind of a BaseRecyclerAdapter. The adapter asks getAdaperItem for a new delegate for
 * every row view it creates, so a delegate may keep that row's views in its own fields: it is
 * bound to exactly one BaseViewHolder for its whole life.
 */
public interface ItemViewDelegate<T> {

    /**
     * The layout inflated for the row.
     */
    @LayoutRes
    int getLayoutRes();

    /**
     * Called once, right after the row layout is inflated, to look up and keep its views.
     */
    void onBindView(BaseViewHolder<T> holder);

    /**
     * Called every time the row shows the item at position.
     */
    void onBindData(BaseViewHolder<T> holder, T item, int position);
}
