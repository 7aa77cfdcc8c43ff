package com.valvivio.video.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvivio.video.utils.DialogUtils2;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.EmptyView;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

/**
 * A page holding one PullToLoadView (activityBanner, set by the subclass in onCreateView): a pull
 * refreshes it (loadData(false), from pageCursor 0), a scroll to its end loads more
 * (loadData(true), from pageCursor), until a load brings nothing. giftTextView is the list's
 * empty view.
 */
public class BaseCommonFragment extends BaseFragment2 {

    protected Activity hostContext;
    protected PullToLoadView activityBanner;
    protected EmptyView giftTextView;
    protected int pageCursor;
    private boolean loading;
    private boolean loadedAll;
    private android.app.Dialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = (Activity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        giftTextView = activityBanner.getEmptyView();
        activityBanner.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                loadData(true);
            }

            @Override
            public void onRefresh() {
                loadData(false);
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return loadedAll;
            }
        });
    }

    protected void loadData(boolean isLoadMore) {
        loading = true;
        if (!isLoadMore) {
            pageCursor = 0;
            loadedAll = false;
        }
    }

    /** The load in progress brought count rows; none means there are no more. */
    protected void onRefreshComplete(int count) {
        loading = false;
        loadedAll = count == 0;
        activityBanner.setLoadComplete();
        if (loadedAll) {
            activityBanner.setNoMoreData();
        }
    }

    protected void showError(String message) {
        loading = false;
        activityBanner.setLoadComplete();
        onLoadError(0, message);
    }

    /** A failed load: says so and shows the error view over the list. */
    protected void onLoadError(int errorType, String message) {
        ToastUtils.show(hostContext, message);
        giftTextView.showError();
    }

    protected void scrollToTop() {
        activityBanner.getRecyclerView().scrollToPosition(0);
    }

    protected void showLoadingDialog(String message, boolean isCancelable, boolean isCanceledOnTouchOutside) {
        if (hostContext == null || hostContext.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogUtils2.createLoadingDialog(hostContext, message, isCancelable,
                    isCanceledOnTouchOutside);
        }
        loadingDialog.show();
    }

    @Override
    protected void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
