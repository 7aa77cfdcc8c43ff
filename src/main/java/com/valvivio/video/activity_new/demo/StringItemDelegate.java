/*
 * Row delegate that DemoAdapter uses for view type 1. It supplies the item_recycler_string layout
 * and, on each bind, writes the item's toString() into the view with id text.
 */
package com.valvivio.video.activity_new.demo;

import butterknife.R;

import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;

public class StringItemDelegate implements ItemViewDelegate<Object> {
    @Override
    public int getLayoutRes() {
        return com.ccvideo.R.layout.item_recycler_string;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {

    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object item, int position) {
        // toString() is called directly, so the item must not be null.
        holder.setText(R.id.text, item.toString());
    }
}
