package com.valvivio.video.view.gift;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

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
}
