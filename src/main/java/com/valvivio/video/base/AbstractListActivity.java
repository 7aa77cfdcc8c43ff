package com.valvivio.video.base;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.valvivio.video.view.EmptyView;

/**
 * A list page: once its layout is set it sets up the list and loads the first page; an empty
 * page shows its empty view, which after a failed load (type 4) retries on a tap.
 */
@SuppressLint("Registered")
public abstract class AbstractListActivity extends BaseActivity {

    private static final int EMPTY_TYPE_RETRY = 4;

    protected View tapTopView;
    protected boolean tapTopEnabled = true;
    protected EmptyView emptyView;
    protected boolean isLoading;

    /** Shows the back-to-top button while the list is dragged. */
    protected final View.OnTouchListener progressLayout = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && tapTopView != null) {
                tapTopView.setVisibility(View.VISIBLE);
            }
            return false;
        }
    };

    protected abstract void initViews();

    protected abstract void scrollToTop();

    /** Loads the first page (false) or the next one (true). */
    protected abstract void loadData(boolean isLoadMore);

    /** A page of count items has been listed. */
    protected abstract void loadData(int count);

    protected abstract void loadDataFailed(String msg);

    protected abstract boolean isListEmpty();

    protected abstract void setLoadMoreEnabled(boolean isEnabled);

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        initViews();
        loadData(false);
    }

    protected void showEmptyView(int type, String title) {
        emptyView.setTitle(title);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setOnClickListener(type != EMPTY_TYPE_RETRY ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(false);
            }
        });
    }

    protected void hideEmptyView() {
        emptyView.hide();
    }
}
