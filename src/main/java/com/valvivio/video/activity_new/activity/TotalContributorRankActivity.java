/*
 * Shows a ranked list of contributors for the user named by the "extra_user_id" extra, plus a
 * header with that user's index and a checkbox that sets the displaySurpass value sent with each
 * list request. initView wires the adapter and row listeners. initData fetches the list, renumbers
 * it and fills the header. initData is reached from the checkbox, from onRefresh and from the last
 * of a chain of surpass dialogs. The request callbacks and the click handlers share rankUsers,
 * indexDesc and displaySurpass, so each reload sees the toggle state the last handler left.
 */
package com.valvivio.video.activity_new.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.b.g;
import com.lzy.okgo.request.GetRequest;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.a.j;
import com.scwang.smartrefresh.layout.old.c.c;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.activity_new.dialog.ConfirmDialog;
import com.valvivio.video.activity_new.dialog.SpikeDialog;
import com.valvivio.video.activity_new.dialog.SurpassDialog;
import com.valvivio.video.adapter_new.ContributorRankAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.SurpassInfoEntity;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.bean.user.RiceRollContributorEntityArray;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view_new.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements onRefresh, at the bottom of the class, which reloads the list through initData.
 */
@Deprecated
public class TotalContributorRankActivity extends BaseInjectActivity implements c {

    @BindView(com.scmagic.footish.R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(com.scmagic.footish.R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(com.scmagic.footish.R.id.tv_contributor_rank)
    AppCompatTextView tvRank;
    @BindView(com.scmagic.footish.R.id.tv_contributor_value)
    AppCompatTextView tvValue;
    @BindView(com.scmagic.footish.R.id.spikeCheck)
    AppCompatCheckBox spikeCB;
    @BindView(R.id.tv_common_title)
    TextView mTitleTv;
    @BindView(com.scmagic.footish.R.id.rl_rank_layout)
    RelativeLayout rankLayout;

    /**
     * Whose ranking is requested. It is also compared with the current user's name to choose the
     * page size and hide the header.
     */
    private String userId;
    /**
     * Set by either error callback, read and reset in onFinish, so each request starts from false.
     */
    protected boolean requestFailed;
    /**
     * These three dialogs are created on first use and then reused for later taps.
     */
    private ConfirmDialog spikeDialog;
    private SpikeDialog tipDialog;
    private SurpassDialog surpassDialog;
    /**
     * The list given to the adapter. A successful load clears and refills it, then hands it to the
     * adapter again.
     */
    private List<RankUserEntity> rankUsers = new ArrayList<>();
    private ContributorRankAdapter rankAdapter;
    /**
     * Sent as the displaySurpass query value. It holds 0 or 1, set by updateRankHeader, by the
     * checkbox handler or by the final confirm dialog.
     */
    private int displaySurpass = 0;
    /**
     * The formatted index_desc of the last response. The value "1" locks the checkbox on, and it
     * is cleared to "" when the user has no index.
     */
    private String indexDesc;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_total_contributor_rank;
    }

    @Override
    protected void initView() {
        userId = getIntent().getStringExtra("extra_user_id");
        mTitleTv.setText(R.string.asset_rank_total);
        rankAdapter = new ContributorRankAdapter(mActivity, rankUsers);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(rankAdapter);

        mRefreshLayout.a(false);
        mRefreshLayout.d(false);
        mRefreshLayout.b(true);
        mRefreshLayout.f(true);
        mRefreshLayout.a(this);
        rankAdapter.setRankClickListener(new ContributorRankAdapter.OnRankUserClickListener() {
            @Override
            public void onRankUserClick(RankUserEntity rankUserEntity) {
                // The profile owner is always the anchor, the tapped row is the rankName, and the
                // type is always 0.
                requestSurpassInfo(userId, rankUserEntity.getName(), 0);
            }
        });
        rankAdapter.setPositionClickListener(new ContributorRankAdapter.OnRankPositionClickListener() {
            @Override
            public void onPositionClick(int position) {
                // A profile opens only when the list is non-empty, the row has a name,
                // list_stealth is 0 and the row is not the current user. The position is assumed
                // to be inside rankUsers.
                if (rankUsers.size() > 0 && !TextUtils.isEmpty(rankUsers.get(position).getName())
                        && rankUsers.get(position).getList_stealth() == 0 && !rankUsers.get(position).getName().equals(YZBApplication.getCurrentUser().getName())) {
                    Intent intent = new Intent(mActivity, UserCenterActivity.class);
                    intent.putExtra("extra_user_id", rankUsers.get(position).getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The page size defaults to 20. When the viewer opens their own ranking, 100 rows are
        // requested instead and the header is hidden.
        int count = 20;
        if (userId != null && userId.equals(YZBApplication.getCurrentUser().getName())) {
            count = 100;
            rankLayout.setVisibility(View.GONE);
        }
        // start is always 0, so every load replaces the list from the top rather than appending a
        // page.
        GetRequest<RiceRollContributorEntityArray> request = com.lzy.okgo.OkGo.<RiceRollContributorEntityArray>get(ApiUrls.CONTRIBUTOR_RANK_LIST)
                .tag(this)
                .params("name", userId)
                .params("start", 0)
                .params("count", count)
                .params("type", 0)
                .params("displaySurpass", displaySurpass);
        request.execute(new g<RiceRollContributorEntityArray>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<RiceRollContributorEntityArray> response) {
                RiceRollContributorEntityArray riceRollContributorEntityArray = response.body();
                // Skips UI work if the activity is already closing when the response arrives.
                if (riceRollContributorEntityArray != null && !isFinishing()) {
                    rankUsers.clear();
                    rankUsers.addAll(riceRollContributorEntityArray.getUsers());
                    // indexDesc must be set before updateRankHeader reads it. Ranks are also
                    // numbered before setUsers, so the adapter receives the numbered rows.
                    indexDesc = ShareUtils.formatText(riceRollContributorEntityArray.getIndex_desc());
                    refreshRankNumbers();
                    updateRankHeader(riceRollContributorEntityArray);
                    rankAdapter.setUsers(rankUsers);
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String errorInfo) {
                super.onErrorInfo(errorCode, errorInfo);
                requestFailed = true;
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<RiceRollContributorEntityArray> response) {
                super.onError(response);
                requestFailed = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mRefreshLayout.g();
                // Visibility depends only on whether rankUsers has entries. A failed reload leaves
                // the earlier rows in place and keeps them shown.
                if (rankUsers.size() > 0) {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    spikeCB.setVisibility(View.VISIBLE);
                    emptyLayout.hide();
                } else {
                    spikeCB.setVisibility(View.GONE);
                    if (requestFailed) {
                        showNoRankData();
                    } else {
                        showRankLoadFailed();
                    }
                }
                // Reset so the next request's outcome is not coloured by this one.
                requestFailed = false;
            }
        });
    }

    /**
     * 刷新序号
     */
    private void refreshRankNumbers() {
        // Ranks follow the order the server returned. For example, three users get 1, 2 and 3.
        if (rankUsers.size() > 0) {
            for (int i = 0; i < rankUsers.size(); i++) {
                RankUserEntity rankUserEntity = rankUsers.get(i);
                rankUserEntity.setRank(i + 1);
            }
        }
    }

    private void updateRankHeader(RiceRollContributorEntityArray riceRollContributorEntityArray) {
        // When indexDesc is "1", displaySurpass becomes 0 and the box is forced on. Otherwise
        // displaySurpass becomes 1 and the box keeps whatever state it had.
        if ("1".equals(indexDesc)) {
            displaySurpass = 0;
            spikeCB.setChecked(true);
        } else {
            displaySurpass = 1;
        }

        // The label tracks the box, and the adapter's surpass option is enabled only while the box
        // is unchecked.
        if (spikeCB.isChecked()) {
            spikeCB.setText(mActivity.getString(R.string.spike_rank));
        } else {
            spikeCB.setText(mActivity.getString(R.string.think_again));
        }
        rankAdapter.setSurpassEnabled(!spikeCB.isChecked());

        // A positive index fills the value line from index_riceroll. The rank line shows the raw
        // index_desc, while the choice between gradient and plain text tests the formatted field.
        if (riceRollContributorEntityArray.getIndex() > 0) {
            tvValue.setText(String.format(mActivity.getString(R.string.rice_rank_count),
                    riceRollContributorEntityArray.getIndex_riceroll()));
            String indexDesc = riceRollContributorEntityArray.getIndex_desc();
            if (!TextUtils.isEmpty(this.indexDesc)) {
                ShareUtils.setGradientText(mActivity, tvRank, indexDesc, R.color.color_3,
                        R.color.pk_color, -1);
            } else {
                tvRank.setText(indexDesc);
                tvRank.setTextColor(mActivity.getResources().getColor(R.color.color_3));
            }
        } else {
            // Clearing indexDesc means later "1" checks fail, so the checkbox can be toggled
            // freely while the user has no index.
            indexDesc = "";
            tvRank.setText(R.string.not_on_the_list);
            tvValue.setText(R.string.hurry_to_brush_gift);
        }
    }

    @OnClick({R.id.iv_common_back, com.scmagic.footish.R.id.spikeCheck})
    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case com.scmagic.footish.R.id.spikeCheck:
                // With indexDesc "1", the tip dialog appears and the box is re-checked, so it
                // cannot be turned off. Otherwise the label and adapter follow the new checked
                // state.
                if ("1".equals(indexDesc)) {
                    displaySurpass = 0;
                    if (tipDialog == null) {
                        tipDialog = new SpikeDialog(mActivity);
                    }
                    tipDialog.show();
                    spikeCB.setChecked(true);
                } else {
                    displaySurpass = 1;
                    if (spikeCB.isChecked()) {
                        spikeCB.setText(mActivity.getString(R.string.spike_rank));
                    } else {
                        spikeCB.setText(mActivity.getString(R.string.think_again));
                    }
                    rankAdapter.setSurpassEnabled(!spikeCB.isChecked());
                }
                // Both branches reload, so the server sees the displaySurpass value chosen just
                // above.
                initData();
                break;
        }
    }

    /**
     * 请求反超规则接口
     */
    private void requestSurpassInfo(final String anchorName, final String rankName, final int type) {
        Map<String, String> params = new HashMap<>();
        params.put("anchorName", anchorName);
        params.put("rankName", rankName);
        // The type travels as a string, for example 0 becomes "0".
        params.put("type", "" + type);
        GetRequest<SurpassInfoEntity> request = com.lzy.okgo.OkGo.<SurpassInfoEntity>get(ApiUrls.SURPASS_INFO)
                .tag(this)
                .params(params);
        request.execute(new g<SurpassInfoEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<SurpassInfoEntity> response) {
                SurpassInfoEntity entity = response.body();
                if (entity != null && !isFinishing()) {
                    if (surpassDialog == null) {
                        surpassDialog = new SurpassDialog(mActivity);
                    }
                    // The same params map sent in the request is also handed to the dialog.
                    surpassDialog.setData(entity.getAnchorName(), entity.getNeedEcoin(),
                            entity.getCurrentEcoin(), type, params, "");
                    // The listener is set again on each success, so it always uses this response's
                    // context.
                    surpassDialog.setListener(new SurpassDialog.SurpassDialogListener() {
                        @Override
                        public void onConfirm() {
                            if (spikeDialog == null) {
                                spikeDialog = new ConfirmDialog(mActivity);
                            }
                            spikeDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // The final confirm sets displaySurpass to 0, reloads, and
                                    // then shows the box checked with the spike label.
                                    displaySurpass = 0;
                                    initData();
                                    spikeCB.setChecked(true);
                                    spikeCB.setText(getString(R.string.spike_rank));
                                }
                            });
                            spikeDialog.show();
                        }
                    });
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String errorInfo) {
                super.onErrorInfo(errorCode, errorInfo);
                // Shows the server's error text. A transport error in onError shows nothing here.
                ToastUtils.show(mActivity, errorInfo);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<SurpassInfoEntity> response) {
                super.onError(response);
            }
        });
    }

    private void showNoRankData() {
        // Only the list is hidden. The refresh layout stays visible, so the user can still pull to
        // retry.
        recyclerView.setVisibility(View.GONE);
        emptyLayout.showEmpty(R.drawable.icon_empty_rank, getString(R.string.empty_no_data_title));
    }

    private void showRankLoadFailed() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.showEmpty(R.drawable.icon_empty_rank, getString(R.string.empty_no_data_title));
    }

    @Override
    public void onRefresh(j refreshLayout) {
        initData();
    }
}
