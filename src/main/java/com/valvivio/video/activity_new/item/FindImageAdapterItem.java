/*
 * Binds one image URL into a list row. onBindData casts the item to String and loads it into
 * iv_image, with the somebody drawable as placeholder. onBindView does nothing.
 */
package com.valvivio.video.activity_new.item;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;

public class FindImageAdapterItem implements ItemViewDelegate {


    @Override
    public void onBindView(BaseViewHolder stringBaseViewHolder) {

    }

    @Override
    public void onBindData(BaseViewHolder stringBaseViewHolder, Object s, int i) {
        // An item that is not a String throws ClassCastException here.
        bindImage(stringBaseViewHolder, (String) s, i);
    }

    public void bindImage(BaseViewHolder<String> baseViewHolder, String url, int position) {
        baseViewHolder.loadImage(R.id.iv_image, url, R.drawable.somebody);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.item_find_image_layout;
    }
}
