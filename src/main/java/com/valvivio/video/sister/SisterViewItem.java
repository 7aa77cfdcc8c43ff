/*
 * A feed row that only inflates item_pinned_enable_change_height: binding, setup and updates do
 * nothing and the context is not kept, so every position looks the same.
 */
package com.valvivio.video.sister;

import android.content.Context;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;

/**
 * The sister home's spacer row in the video feed.
 */
public class SisterViewItem implements ViewItem {

    public SisterViewItem(Context context) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_pinned_enable_change_height;
    }

    @Override
    public void onBindViews(View rootView) {
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(Object item, int position) {
    }
}
