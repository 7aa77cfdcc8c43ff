/*
 * Shows a dialog at the bottom-end corner with a paged list of package records in two tabs, get
 * and use. The tab buttons, pull-to-refresh, the load-more callback and a scroll listener all go
 * through refreshRecords. It asks ApiClient for 20 records from an offset, using the current
 * tabMode. The response callback replaces or extends the shared records list that RecordAdapter
 * displays and stores the server's next offset. onLoadFinished or onLoadFailed then updates the
 * empty view and the load-complete state. showDialog starts the first refresh and then shows the
 * dialog.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.RecordAdapter;
import com.valvivio.video.bean.PackageRecordEntity;
import com.valvivio.video.bean.PackageRecordEntityArray;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.net.ApiCallback;
import com.valvivio.video.net.NetErrorHandler;
import com.valvivio.video.view.EmptyView;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class PackageRecordDialog extends Dialog {
    protected PullToLoadView pullLoadView;
    protected EmptyView emptyView;
    /**
     * Offset of the next page, taken from the last successful response; load-more uses it only
     * when it is greater than 0 and otherwise requests from 0.
     */
    protected int nextOffset;
    /**
     * The adapter holds this same list, so the callback changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<PackageRecordEntity> records;
    private RecordAdapter adapter;
    private Context context;
    private TextView getButton;
    private TextView useButton;
    private ImageView backButton;
    /**
     * 1 selects the get tab and 2 the use tab; fetchRecords reads it when it sends each request,
     * and the adapter gets it through setTabMode.
     */
    private int tabMode = 1;

    public PackageRecordDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_package_record);
        this.context = context;
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The width comes from the display's heightPixels, not widthPixels, and the gravity
            // pins the window to the bottom-end corner.
            lp.width = context.getResources().getDisplayMetrics().heightPixels;
            window.setGravity(Gravity.END | Gravity.BOTTOM);
            window.setAttributes(lp);
        }
        records = new ArrayList<>();
        getButton = findViewById(R.id.record_tv_get);
        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tabMode changes before the request, so fetchRecords sends the new tab; the old
                // tab's rows stay visible until the reload succeeds and clears them.
                tabMode = 1;
                getButton.setTextColor(ContextCompat.getColor(context, R.color.color_3));
                useButton.setTextColor(ContextCompat.getColor(context, R.color.color_9));
                adapter.setTabMode(tabMode);
                refreshRecords(false);
            }
        });
        useButton = findViewById(R.id.record_tv_use);
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabMode = 2;
                useButton.setTextColor(ContextCompat.getColor(context, R.color.color_3));
                getButton.setTextColor(ContextCompat.getColor(context, R.color.color_9));
                adapter.setTabMode(tabMode);
                refreshRecords(false);
            }
        });
        backButton = findViewById(R.id.user_info_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullLoadView = findViewById(R.id.pull_load_view);
        pullLoadView.getRecyclerView().setLayoutManager(layoutManager);
        // The adapter starts with tabMode 1; the tab handlers update it later through setTabMode.
        adapter = new RecordAdapter(context, records, tabMode);
        pullLoadView.getRecyclerView().setAdapter(adapter);
        initEmptyView();
        pullLoadView.initLoad();
        // The refresh spinner starts at the action bar height and ends 200 pixels below it.
        pullLoadView.getSwipeRefreshLayout().setProgressViewOffset(false, context.getResources().getDimensionPixelSize(R.dimen.action_bar_height), context.getResources().getDimensionPixelSize(R.dimen.action_bar_height) + 200);
        pullLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // 滑动停止在底部时加载下一页
        pullLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Both flags are updated on each scroll event and read when scrolling stops.
            boolean isTop;
            boolean isBottom;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int firstChild = -1;
                int lastChild = -1;
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    firstChild = manager.findFirstVisibleItemPosition();
                    lastChild = manager.findLastVisibleItemPosition();
                }
                // A 20-item list showing positions 14 to 19 gives isTop false and isBottom true,
                // so an idle stop loads more. When all items fit and position 0 is visible, isTop
                // is true and nothing loads.
                isTop = firstChild == 0;
                isBottom = lastChild == recyclerView.getAdapter().getItemCount() - 1;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Requiring !isTop stops a list that fits on one screen from loading more each
                    // time scrolling stops.
                    if (!isTop && isBottom) {
                        refreshRecords(true);
                    }
                }
            }
        });
        pullLoadView.setPullCallback(new PullCallback() {

            @Override
            public void onLoadMore() {
                refreshRecords(true);
            }

            @Override
            public void onRefresh() {
                refreshRecords(false);
            }

            // Both checks always return false.
            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return false;
            }
        });
    }

    public void showDialog() {
        // The request starts before show; its result arrives later through the callback and fills
        // the list.
        refreshRecords(false);
        super.show();
    }


    private void initEmptyView() {
        emptyView = pullLoadView.getEmptyView();
        emptyView.setSubTitle("");
        emptyView.setEmptyIcon(R.drawable.ic_record_no_data);
        emptyView.setTitle("");
    }


    /**
     * loadMore appends the next page; otherwise the list reloads from offset 0 and is replaced.
     */
    private void refreshRecords(boolean loadMore) {
        fetchRecords(loadMore);
    }

    private void fetchRecords(final boolean loadMore) {
        // With loadMore and nextOffset 40, the request asks for 20 records from 40. A refresh, or
        // a load-more while nextOffset is 0 or less, asks from 0.
        int pullNextOffset = 0;
        if (loadMore) {
            if (nextOffset > 0) {
                pullNextOffset = nextOffset;
            }
        }
        ApiClient.getInstance(context).loadPackageRecords(pullNextOffset, 20, tabMode, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                handleRecords((PackageRecordEntityArray) result);
            }

            public void handleRecords(PackageRecordEntityArray result) {
                // A null result leaves records and nextOffset untouched and is reported as 0
                // items.
                if (result != null) {
                    if (!loadMore) {
                        // The list is cleared only after a successful response, so a failed
                        // refresh keeps the old rows.
                        records.clear();
                    }
                    records.addAll(result.getList());
                    adapter.notifyDataSetChanged();
                    nextOffset = result.getNext();
                }
                // onLoadFinished uses this count to decide whether the list is marked as having no
                // more data.
                onLoadFinished(result == null ? 0 : result.getCount());
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                // An error reply counts as a finished load with no new items, not as a failure.
                onLoadFinished(0);
            }

            @Override
            public void onFailure(String error) {
                // A failure goes to NetErrorHandler and to onLoadFailed, which shows the error
                // state only when no records are listed.
                NetErrorHandler.handleError(error);
                onLoadFailed(error);
            }
        });
    }

    protected void onLoadFinished(int itemCount) {
        if (pullLoadView != null) {
            pullLoadView.setLoadComplete();
            // An empty list shows the empty state. Otherwise a count of zero marks the end of the
            // data, and a nonzero count leaves paging open.
            if (isListEmpty()) {
                showEmptyState(1, context.getString(R.string.empty_title));
            } else {
                hideEmptyState();
                if (itemCount == 0) {
                    pullLoadView.setNoMoreData();
                }
            }
        }
    }

    protected void onLoadFailed(String message) {
        if (pullLoadView != null) {
            pullLoadView.setLoadComplete();
        }
        // When rows are already listed, a failure keeps them and shows no error view.
        if (isListEmpty()) {
            showEmptyState(4, context.getString(R.string.msg_network_bad_check_click_retry));
        }
    }

    protected boolean isListEmpty() {
        // Header rows are not records: one header and no records gives 1 - 1 = 0, which counts as
        // empty. If the view, the recycler or the adapter is missing, the expression also yields 0
        // and the list counts as empty.
        return (pullLoadView != null && pullLoadView.getRecyclerView() != null
                && pullLoadView.getRecyclerView().getAdapter() != null
                ? pullLoadView.getRecyclerView().getAdapter().getItemCount() - pullLoadView.getHeaderCount() : 0) == 0;
    }

    protected void showEmptyState(int index, String title) {
        if (emptyView == null) {
            return;
        }
        // 1 shows the empty state, 2 the loading state and 4 the error state; any other index
        // leaves the empty view as it is.
        switch (index) {
            case 1:
                emptyView.showEmpty();
                break;
            case 2:
                emptyView.showLoading();
                break;
            case 4:
                emptyView.showError();
                break;
        }
    }

    protected void hideEmptyState() {
        if (emptyView != null) {
            emptyView.hide();
        }
    }


}
