/*
 * Builds a horizontal row of round avatars from a list of urls, sized and tinted by the last
 * setItemStyle call. setRightToLeft and setItemStyle take effect only on the next setUrls, which
 * removes the old avatars and rebuilds the row.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valvivio.video.utils.UserViewUtils;

import java.util.List;

/**
 * A row of round avatars, each overlapping the one before it by a third.
 */
public class PileLayout extends LinearLayout {

    private boolean rightToLeft;
    private int itemColorRes;
    private int itemWidthDp = 24;
    private int itemHeightDp = 24;

    public PileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Whether the last avatar lies on top, drawn from the end of the row. */
    public void setRightToLeft(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }

    public void setItemStyle(int colorRes, int widthDp, int heightDp) {
        itemColorRes = colorRes;
        itemWidthDp = widthDp;
        itemHeightDp = heightDp;
    }

    public void setUrls(List<String> urls) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (itemWidthDp * density);
        for (String url : urls) {
            CircleImageView avatar = new CircleImageView(getContext());
            if (itemColorRes != 0) {
                avatar.setBackgroundResource(itemColorRes);
            }
            UserViewUtils.loadAvatarDefault(getContext(), url, avatar);
            // In right-to-left mode each new avatar is inserted at index 0, so the row comes out
            // reversed and the first url ends up as the last child, drawn on top at the far end.
            addView(avatar, rightToLeft ? 0 : getChildCount(), new LayoutParams(width, (int) (itemHeightDp * density)));
        }
        // Every child but the first is pulled back by a third of the item width, e.g. 24dp at
        // density 2 gives 48px avatars overlapping by 16px.
        for (int i = 1; i < getChildCount(); i++) {
            ((LayoutParams) getChildAt(i).getLayoutParams()).setMarginStart(-width / 3);
        }
    }
}
