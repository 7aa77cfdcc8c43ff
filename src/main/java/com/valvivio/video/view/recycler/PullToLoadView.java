package com.valvivio.video.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvivio.video.view.EmptyView;

/**
 * A list that refreshes when pulled down and asks for more when scrolled to within loadMoreOffset
 * rows of its end, until setNoMoreData; its empty view stands over it.
 */
public class PullToLoadView extends FrameLayout {
    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final EmptyView emptyView;
    private PullCallback callback;
    private int loadMoreOffset = 1;
    private boolean noMoreData;
    private boolean loadMoreEnabled = true;
    private int headerCount;

    public PullToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new EmptyView(context);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(() -> {
            noMoreData = false;
            if (callback != null) {
                callback.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy <= 0 || callback == null || !loadMoreEnabled || noMoreData || callback.isLoading() || callback.hasLoadedAllItems()) {
                    return;
                }
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                if (manager instanceof LinearLayoutManager && manager.getItemCount() > 0
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - loadMoreOffset) {
                    callback.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public EmptyView getEmptyView() {
        return emptyView;
    }

    public void setPullCallback(PullCallback callback) {
        this.callback = callback;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public void setLoadMoreOffset(int offset) {
        loadMoreOffset = offset;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** Ends the refresh or load in progress. */
    public void setLoadComplete() {
        refreshLayout.setRefreshing(false);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return refreshLayout;
    }

    /** Scrolling to the end loads more again. */
    public void resetLoadMore() {
        noMoreData = false;
    }

    /** No more rows follow; a refresh lifts this. */
    public void setNoMoreData() {
        noMoreData = true;
    }

    /** Starts the first load, as a pull would. */
    public void initLoad() {
        noMoreData = false;
        if (callback != null) {
            callback.onRefresh();
        }
    }

    /** Rows above the list's own, which its page puts at the top of the list. */
    public int getHeaderCount() {
        return headerCount;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }
}
