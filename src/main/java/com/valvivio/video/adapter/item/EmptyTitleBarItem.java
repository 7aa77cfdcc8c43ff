/*
 * Inflates a sub title bar layout and nothing more: every binding hook is empty, so the bar shows
 * exactly as the layout defines it.
 */
package com.valvivio.video.adapter.item;

import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.BaseItemAdapter;

public class EmptyTitleBarItem implements BaseItemAdapter.ViewItem {

    @Override
    public int getLayoutResId() {
        return R.layout.item_header_sub_title_bar;
    }

    @Override
    public void onBindViews(View rootView) {

    }

    @Override
    public void onUpdateViews(Object item, int position) {

    }

    @Override
    public void onSetViews() {

    }
}
