package com.valvivio.video.adapter.item;

import android.view.ViewGroup;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;

/**
 * An empty row of the given height in pixels, shown for an item that only makes room.
 */
public class SpaceItem<T> implements ItemViewDelegate<T> {

    private final int height;

    public SpaceItem(int height) {
        this.height = height;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_space;
    }

    @Override
    public void onBindView(BaseViewHolder<T> holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.height = height;
        holder.itemView.setLayoutParams(params);
    }

    @Override
    public void onBindData(BaseViewHolder<T> holder, T item, int position) {
    }
}
