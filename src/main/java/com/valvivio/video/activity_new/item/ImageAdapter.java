/*
 * Recycler adapter over image URL strings; every view type gets a fresh FindImageAdapterItem, so
 * each cell just loads its URL.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.ItemViewDelegate;

public class ImageAdapter extends BaseRecyclerAdapter<String>{
    public ImageAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemViewDelegate<String> getAdaperItem(int itemViewType) {
        return new FindImageAdapterItem();
    }
}
