/*
 * Shows a paged list of cash-out records and opens the detail screen for a tapped record. initData
 * requests the first page; pull-to-refresh restarts from page 0, and scrolling to the end asks for
 * the page the server returned last. Both paths go through loadRecords, whose callbacks share
 * recordList, nextPage and isLoadingMore with the activity. Tapping a row fetches that record by
 * id in loadRecordDetail and starts CashOutDetailActivity with the result. Requests are tagged
 * with the activity, and the callbacks check isFinishing before they show results.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.a.j;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.third_cash_out.PayRecordDetailEntity;
import com.valvivio.video.bean.third_cash_out.ThirdPayRecordListEntity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThirdPayRecordActivity extends BaseInjectActivity {

    @BindView(R.id.v_status_space)
    Space vStatusSpace;

    @BindView(R.id.tv_common_title)
    TextView mTvTitle;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.swipe_recycler_view)
    SwipeRecyclerView mRecyclerView;

    /**
     * The same list object is handed to the adapter, so it is cleared and appended in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<PayRecordDetailEntity> recordList;
    private PayRecordAdapter adapter;
    // Page cursor returned by the server for the next request
    private int nextPage = 0;
    /**
     * Holds the mode of the latest loadRecords call; the response callbacks read it to choose
     * between replacing and appending.
     */
    private boolean isLoadingMore;


    /**
     * Runs on the main thread once registerEventBus in initView has been called; null messages and
     * messages arriving while the activity finishes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage msg) {
        if (isFinishing() || msg == null) {
            return;
        }
        switch (msg.getWhat()) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_third_pay_record_layout;
    }

    @Override
    protected void initView() {
        setStatusHeight(vStatusSpace);
        registerEventBus();
        mEmptyView.setEmptyIcon(R.drawable.icon_no_cash_record);
        mTvTitle.setText(R.string.cash_out_record);
        mEmptyView.setTitle(getString(R.string.have_no_cash_out));
        mRecyclerView.setAutoLoadMore(true);
        // Reaching the end of the list loads the next page and appends it.
        mRecyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadRecords(true);
            }
        });

        mRefreshLayout.a(false);
        mRefreshLayout.b(true);
        // Pull-to-refresh reloads from page 0 and replaces the list.
        mRefreshLayout.a(new com.scwang.smartrefresh.layout.old.c.c() {
            @Override
            public void onRefresh(j refreshLayout) {
                loadRecords(false);

            }
        });

        // Created before the click listener and the adapter use it.
        recordList = new ArrayList<>();
        mRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition) {
                // A null entry at the tapped position sends no detail request.
                if (recordList.get(adapterPosition) != null) {
                    loadRecordDetail(recordList.get(adapterPosition).getId());
                }
            }
        });
        adapter = new PayRecordAdapter(mActivity, recordList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadRecords(true);
            }
        });
    }

    @Override
    protected void initData() {
        // The first load runs as a refresh, so nextPage starts at 0 and the empty state is decided
        // in onFinish.
        loadRecords(false);
    }

    /**
     * Shows exactly one of the empty view and the list.
     */
    private void showEmptyState(boolean show) {
        if (show) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With loadMore false, nextPage is reset to 0 first; with true, it sends the page number
     * stored by the last successful response. The page size is fixed at 20 and type at 0.
     */
    private void loadRecords(final boolean loadMore) {
        isLoadingMore = loadMore;
        if (!loadMore) {
            nextPage = 0;
        }

        PostRequest request = OkGo.post(ApiUrls.THIRD_PAY_RECORD_LIST).tag(this).params("page", nextPage + "")
                .params("type", 0).params("size", "20");
        request.executeLotus(new f<ThirdPayRecordListEntity>() {
            // Set only after onSuccess has processed a response, so onFinish can tell a load-more
            // that produced nothing, through an error or a null entity, and still end the
            // load-more state.
            private boolean loadMoreHandled;

            @Override
            public void onStart(Request<ThirdPayRecordListEntity, ? extends Request> request) {
                super.onStart(request);
                showLoadingDialog(R.string.loading_data, false, true);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<ThirdPayRecordListEntity> response) {
                ThirdPayRecordListEntity entity = response.c();
                LogUtils.log("ThirdPayRecordActivity", entity + "==CashInfo");
                if (entity == null || isFinishing()) {
                    return;
                }
                // A refresh replaces the list; a load-more appends to it.
                if (!isLoadingMore) {
                    recordList.clear();
                }
                if (entity.getList() != null) {
                    recordList.addAll(entity.getList());
                }
                adapter.notifyDataSetChanged();
                // Stored for the next load-more request; a refresh ignores it and starts again
                // from 0.
                nextPage = entity.getNext();

                // A non-empty page ends load-more as not empty with more to come; an empty or
                // missing list ends it as empty with nothing more, which stops further automatic
                // loading.
                if (entity.getList() != null && entity.getList().size() > 0) {
                    mRecyclerView.loadMoreFinish(false, true);
                } else {
                    mRecyclerView.loadMoreFinish(true, false);
                }
                loadMoreHandled = true;
            }

            // Shows the message from the server and closes the dialog, even when the activity is
            // finishing.
            @Override
            public void onLotusError(int errorCode, String message) {
                super.onLotusError(errorCode, message);
                if (!isFinishing()) {
                    ToastUtils.show(ThirdPayRecordActivity.this, message);
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<ThirdPayRecordListEntity> response) {
                super.onError(response);
                if (!isFinishing()) {
                    ToastUtils.showRes(ThirdPayRecordActivity.this, R.string
                            .msg_network_bad_check_retry);
                }
            }

            // After a refresh, it calls g() on the refresh layout and shows the empty view when
            // recordList has no entries, so a first page of 0 items shows the empty view. After a
            // load-more that onSuccess did not handle, it ends load-more as having more data, so
            // scrolling can try again.
            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
                if (!isLoadingMore) {
                    mRefreshLayout.g();
                    if (recordList.size() <= 0) {
                        showEmptyState(true);
                    } else {
                        showEmptyState(false);
                    }
                } else if (!loadMoreHandled) {
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });

    }

    /**
     * Fetches one record by id and opens CashOutDetailActivity with it. A loading dialog is shown
     * from onStart and closed in onFinish or onLotusError.
     */
    private void loadRecordDetail(int orderId) {

        PostRequest request = OkGo.post(ApiUrls.THIRD_PAY_RECORD_DETAIL).tag(this).params("id", orderId + "");
        request.executeLotus(new f<PayRecordDetailEntity>() {

            @Override
            public void onStart(Request<PayRecordDetailEntity, ? extends Request> request) {
                super.onStart(request);
                showLoadingDialog(R.string.loading_data, false, true);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<PayRecordDetailEntity> response) {
                PayRecordDetailEntity record = response.c();
                // A null record starts nothing; the dialog is still closed in onFinish.
                if (record == null || isFinishing()) {
                    return;
                } else {
                    // The record travels as the "record_detail" extra, so PayRecordDetailEntity
                    // must be Serializable or Parcelable for this putExtra call to compile.
                    startActivity(new Intent(ThirdPayRecordActivity.this,
                            CashOutDetailActivity.class).putExtra("record_detail", record));
                }
            }

            @Override
            public void onLotusError(int errorCode, String message) {
                super.onLotusError(errorCode, message);
                if (!isFinishing()) {
                    ToastUtils.show(ThirdPayRecordActivity.this, message);
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<PayRecordDetailEntity> response) {
                super.onError(response);
                if (!isFinishing()) {
                    ToastUtils.showRes(ThirdPayRecordActivity.this, R.string
                            .msg_network_bad_check_retry);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Only the back icon is bound here, and it closes the activity.
     */
    @Override
    @OnClick({R.id
            .iv_common_back
    })
    public void onViewClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.iv_common_back:
                finish();
                break;
        }

    }

}
