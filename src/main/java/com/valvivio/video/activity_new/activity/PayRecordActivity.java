/*
 * Loads pay records a page at a time and shows them with their totals. handleIntent may replace
 * recordType, and the adapter reads that value once when initView builds it. initView also
 * connects both the auto load-more and the refresh-layout listener to load. initData asks for the
 * first page. Each answer either replaces the shared records list (refresh, offset 0) or adds to
 * its end (offset taken from the previous answer). The totals and the switch between list and
 * empty view are then redrawn from that answer and the list.
 */
package com.valvivio.video.activity_new.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter.lists.PayRecordAdapter;
import com.valvivio.video.bean.pay.PayRecordListEntity;
import com.valvivio.video.bean.pay.PayRecordPageEntity;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.view.EmptyView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's recharge records from the server, page by page, with the e-coins and money of all of
 * them; none shows the empty view. The record type comes with the intent (recharge by default).
 */
public class PayRecordActivity extends BaseInjectActivity {

    /**
     * Intent key read by handleIntent. Without it, recordType keeps its default of recharge. The
     * value is passed both to the adapter and to every request.
     */
    public static final String EXTRA_RECORD_TYPE = "record_type";
    /**
     * Serves both as the page size asked of the server and as the more-pages threshold. An answer
     * with 20 or more records keeps load-more going; fewer ends it.
     */
    private static final int PAGE_SIZE = 20;

    SwipeRecyclerView mRecyclerView;
    TextView mTotalAmountTv;
    TextView mTotalMoneyTv;
    EmptyView mEmptyView;
    SmartRefreshLayout mRefreshLayout;
    TextView mTvTitle;
    View mTotalView;

    /**
     * The adapter is built over this same list, so rows added or cleared here appear after
     * notifyDataSetChanged.
     */
    private final List<PayRecordListEntity> records = new ArrayList<>();
    private PayRecordAdapter adapter;
    private String recordType = "recharge";
    /**
     * Offset for the next load-more, copied from each answer's getNext. A refresh ignores it and
     * asks from 0.
     */
    private int next;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_record;
    }

    @Override
    protected void handleIntent(android.content.Intent intent) {
        if (intent.hasExtra(EXTRA_RECORD_TYPE)) {
            recordType = intent.getStringExtra(EXTRA_RECORD_TYPE);
        }
    }

    @Override
    protected void initView() {
        mTvTitle.setText(R.string.pay_record);
        mEmptyView.setTitle(getString(R.string.pay_record_empty));
        adapter = new PayRecordAdapter(this, records, recordType);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setLoadMoreListener(() -> load(false));
        mRecyclerView.setAdapter(adapter);
        // The cast fixes which listener type the lambda implements. That listener reloads from the
        // first page.
        mRefreshLayout.a((com.scwang.smartrefresh.layout.old.c.c) refreshLayout -> load(true));
    }

    @Override
    protected void initData() {
        load(true);
    }

    private void load(boolean refresh) {
        ApiClient.getPayRecords(this, recordType, refresh ? 0 : next, PAGE_SIZE, new f<PayRecordPageEntity>() {
            @Override
            public void onSuccess(Response<PayRecordPageEntity> response) {
                PayRecordPageEntity page = response.body();
                // A missing body, or an activity already closing, leaves the list, totals and
                // views as they were.
                if (page == null || isFinishing()) {
                    return;
                }
                if (refresh) {
                    // The list is cleared only once a refresh answer has arrived, so a failed
                    // refresh keeps the old rows on screen.
                    records.clear();
                }
                List<PayRecordListEntity> list = page.getList();
                boolean more = list != null && list.size() >= PAGE_SIZE;
                if (list != null) {
                    records.addAll(list);
                }
                next = page.getNext();
                adapter.notifyDataSetChanged();
                // The first argument says whether the list is now empty; the second passes the
                // page-size test above.
                mRecyclerView.loadMoreFinish(records.isEmpty(), more);
                mTotalAmountTv.setText(String.valueOf(page.getTotalEcoin()));
                // The total is divided by 100 and formatted to two decimals: 12345 shows as
                // 123.45, and 5 as 0.05.
                mTotalMoneyTv.setText(getString(R.string.many_rmb, new DecimalFormat("0.00").format(page.getTotalRmb() / 100.0)));
                // Decided from the whole list, not from this page. An empty result shows the empty
                // view and hides both the list and the totals bar.
                boolean empty = records.isEmpty();
                mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                mTotalView.setVisibility(empty ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // Skips the refresh layout call once the activity is finishing.
                if (!isFinishing()) {
                    mRefreshLayout.g();
                }
            }
        });
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.iv_common_back) {
            finish();
        }
    }
}
