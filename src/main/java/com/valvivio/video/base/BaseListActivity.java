/*
 * Builds a pull-to-refresh list screen on top of AbstractListActivity. initViews wires the list,
 * its empty view, refreshing from both ends, loading on the last visible item and an optional
 * back-to-top button. Results come back through loadData(int) and loadDataFailed. Each of them
 * ends the refresh, and loadData picks the pull mode from the item count and shows or hides the
 * empty view. isListEmpty leaves out header and footer rows.
 */
package com.valvivio.video.base;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ccvideo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvivio.video.view.EmptyView;

/**
 * 含下拉控件的列表基类
 */
@SuppressLint("Registered")
public abstract class BaseListActivity extends AbstractListActivity {

    protected PullToRefreshListView refreshListView;

    @Override
    protected void initViews() {
        tapTopView = findViewById(R.id.tap_top_iv);
        refreshListView = findViewById(R.id.refresh_lv);

        // The empty view is made full height before the list starts showing it in place of rows.
        emptyView = new EmptyView(this);
        ((ListView) refreshListView.getRefreshableView()).setEmptyView(emptyView);
        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        emptyView.setLayoutParams(params);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // Callback a reloads from the start with loadData(false), and callback b loads more with
        // loadData(true).
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void a(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }

            @Override
            public void b(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }
        });

        setLoadMoreEnabled(true);

        // The back-to-top button is wired only when the layout has it and tapTopEnabled is set.
        // The scroll listener below only hides it, once scrolling stops with the first row
        // visible.
        if (null != tapTopView && tapTopEnabled) {
            tapTopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ListView) refreshListView.getRefreshableView()).setSelection(0);
                }
            });
            ((ListView) refreshListView.getRefreshableView()).setOnTouchListener(progressLayout);
            refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                boolean firstItemVisible;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && firstItemVisible) tapTopView.setVisibility(View.GONE);
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    firstItemVisible = firstVisibleItem == 0;
                }
            });
        }
    }

    @Override
    protected void scrollToTop() {
        if (null != refreshListView) {
            ((ListView) refreshListView.getRefreshableView()).setSelection(0);
        }
    }

    /**
     * Called with the number of items just received. Below 20, only pull-from-start remains;
     * exactly 20 turns pulling from the end back on; above 20, the mode is left as is. For 12
     * items, pulling from the end is turned off. An empty list also shows the empty message.
     */
    @Override
    protected void loadData(int count) {
        if (isFinishing()) return;
        isLoading = false;
        refreshListView.j();
        if (isListEmpty()) {
            showEmptyView(1, getString(R.string.empty_title));
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (count < 20) {
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (count == 20) {
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        if (!isListEmpty()) hideEmptyView();
    }

    @Override
    protected void loadDataFailed(String msg) {
        if (isFinishing()) return;
        isLoading = false;
        refreshListView.j();
        // The failure message appears only when nothing is shown yet; rows already loaded stay on
        // screen.
        if (isListEmpty()) {
            showEmptyView(4, getString(R.string.msg_network_bad_check_click_retry));
        }
    }

    @Override
    protected boolean isListEmpty() {
        // Subtracts header and footer rows from the list count, so a list with one header and no
        // data counts as empty.
        int count = ((ListView) refreshListView.getRefreshableView()).getCount() - ((ListView) refreshListView.getRefreshableView()).getHeaderViewsCount() - ((ListView) refreshListView.getRefreshableView()).getFooterViewsCount();
        return count == 0;
    }

    @Override
    protected void setLoadMoreEnabled(boolean isEnabled) {
        if (isEnabled) {
            // Reaching the last visible row asks for more with loadData(true), the same call as
            // pulling from the end.
            refreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    loadData(true);
                }
            });
        } else {
            refreshListView.setOnLastItemVisibleListener(null);
        }
    }

    protected void disableLoadMore() {
        setLoadMoreEnabled(false);
    }

}
