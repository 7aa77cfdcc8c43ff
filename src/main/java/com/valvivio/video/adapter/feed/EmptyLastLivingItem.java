/*
 * Placeholder delegate whose row is only the inflated item_empty_lastliving layout. Binding
 * changes nothing, so every entity routed here looks the same.
 */
package com.valvivio.video.adapter.feed;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.video.VideoEntity;

public  class EmptyLastLivingItem implements ItemViewDelegate {

    public  EmptyLastLivingItem() {
    }

    @Override
    public void onBindData(BaseViewHolder holder, Object itemEntity, int position) {
        // The cast still runs, so an item that is not a VideoEntity throws before the empty
        // bindItem is reached.
        bindItem(holder,(VideoEntity)itemEntity,position);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_empty_lastliving;
    }

    public void bindItem(BaseViewHolder<VideoEntity> holder, VideoEntity data, int position){

    }

    @Override
    public void onBindView(BaseViewHolder holder) {

    }
}
