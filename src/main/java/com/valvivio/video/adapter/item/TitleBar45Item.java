/*
 * Inflates the item_header_sub_title_bar_45 layout and stores its bar view in onBindViews.
 * onSetViews applies the held background drawable only when there is one; otherwise the layout's
 * own background stays.
 */
package com.valvivio.video.adapter.item;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.BaseItemAdapter;

public class TitleBar45Item implements BaseItemAdapter.ViewItem {

    private View titleBar;
    private Drawable background;

    public TitleBar45Item() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_header_sub_title_bar_45;
    }

    @Override
    public void onBindViews(View rootView) {
        titleBar = rootView.findViewById(R.id.ll_title_bar_45);
    }

    @Override
    public void onUpdateViews(Object item, int position) {

    }

    @Override
    public void onSetViews() {
        // A null background returns early, so titleBar keeps the background from the layout.
        if (background == null) {
            return;
        }
        titleBar.setBackground(background);
    }
}
