/*
 * View contract for screens that switch between loading, empty and error states and toggle refresh
 * and load-more.
 */
package com.valvivio.video.base.mvp;

public interface StateView extends BaseView {
    void showLoading();

    void setRefreshEnabled(boolean enable);

    void showEmpty();

    void setLoadMoreEnabled(boolean enable);

    void showError();
}
