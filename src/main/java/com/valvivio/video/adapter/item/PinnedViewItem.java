/*
 * Spacer row whose pinned_view height is forced to the height passed to the constructor on each
 * update, whatever the data.
 */
package com.valvivio.video.adapter.item;

import android.view.View;
import android.widget.LinearLayout;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;

public class PinnedViewItem implements ViewItem {
    private int height;
    private View pinnedView;

    public PinnedViewItem(int height) {
        this.height = height;
    }

    @Override
    public void onBindViews(View view) {
        pinnedView = view.findViewById(R.id.pinned_view);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object data, int position) {
        // The measured height is 0 before the first layout pass, so a non-zero target is applied
        // on the first update. The cast needs pinned_view's parent to be a LinearLayout.
        if (pinnedView.getMeasuredHeight() != height) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pinnedView.getLayoutParams();
            layoutParams.height = height;
            pinnedView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_pinned_enable_change_height;
    }
}
