package com.valvivio.video.adapter;

import com.valvivio.video.adapter.item2.base.BaseListAdapter;

import java.util.List;

/**
 * A BaseListAdapter whose rows are BaseItemAdapter.ViewItems.
 */
public abstract class BaseItemAdapter<T> extends BaseListAdapter<T> {

    public BaseItemAdapter(List<T> dataList) {
        super(dataList);
    }

    /**
     * The row contract of these adapters; any BaseListAdapter can show it too.
     */
    public interface ViewItem<T> extends com.valvivio.video.adapter.item2.ViewItem<T> {
    }
}
