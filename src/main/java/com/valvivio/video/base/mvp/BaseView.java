package com.valvivio.video.base.mvp;

import android.content.Context;

/**
 * The view side of a presenter: an activity or fragment that a BasePresenter holds weakly.
 */
public interface BaseView {

    /**
     * The context the view lives in, for presenters that load resources or start requests.
     */
    Context getContext();
}
