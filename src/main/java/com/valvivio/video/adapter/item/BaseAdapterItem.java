package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;

import com.valvivio.video.adapter.item2.ViewItem;

/** A row of a BaseListAdapter that finds its views in the row it was bound to. */
public abstract class BaseAdapterItem implements ViewItem<Object> {
    protected Context context;
    private View root;

    public BaseAdapterItem(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViews(View root) {
        this.root = root;
    }

    protected View findView(int id) {
        return root.findViewById(id);
    }
}
