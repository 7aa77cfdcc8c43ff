package com.valvivio.video.view.gift;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Takes gift actions out of a sink and shows them in a view group, one at a time, on the main
 * thread. start begins taking, release stops for good and removes what it added to the group.
 */
public abstract class GiftFetcher {

    protected final ViewGroup parent;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected GiftFetcher(ViewGroup parent) {
        this.parent = parent;
    }

    public abstract void start();

    public abstract void release();

    protected int dp(float value) {
        return (int) (value * parent.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Layout params for a child of the parent group that sits at its bottom left, bottomMargin
     * pixels above its bottom edge.
     */
    protected ViewGroup.LayoutParams bottomStartParams(int width, int height, int bottomMargin) {
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.START);
            lp.bottomMargin = bottomMargin;
            return lp;
        }
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
            lp.bottomMargin = bottomMargin;
            return lp;
        }
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
        lp.bottomMargin = bottomMargin;
        return lp;
    }
}
