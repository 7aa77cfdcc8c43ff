/*
 * Shows a contributor ranking screen for the user passed as extra_user_id, with day, week and year
 * tabs, a top-three header view, a ranked list and a check box that switches the surpass mode.
 * Each reload first fetches per-type row counts into rankCounts, then starts the rank-list request
 * from that request's onFinish with the count, type and displaySurpass. If the settings call
 * yields nothing, the list still loads with 20 rows. The list response refills the shared
 * rankUsers list, numbers the ranks and updates the header and check box, and its onFinish picks
 * the list, empty or error display. Tapping a row fetches surpass info and opens a chain of
 * dialogs; their final confirm resets displaySurpass and reloads.
 */
package com.valvivio.video.activity_new.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.a.a.b;
import com.ccvideo.R;
import com.brivatix.ui.view.RiceRollContributorView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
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
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.bean.SurpassInfoEntity;
import com.valvivio.video.bean.user.ContributorSettingEntity;
import com.valvivio.video.bean.user.ContributorSettingListEntity;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.bean.user.RiceRollContributorEntityArray;
import com.valvivio.video.mvp.activity.HonorListActivity;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.StatusBarUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view_new.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContributorRankActivity extends BaseInjectActivity implements c {
    @BindView(R.id.iv_common_back)
    AppCompatImageView backBtn;
    @BindView(R.id.tv_common_title)
    TextView mTitleTv;
    @BindView(com.scmagic.footish.R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.scmagic.footish.R.id.tv_contributor_rank)
    AppCompatTextView tvRank;
    @BindView(com.scmagic.footish.R.id.tv_contributor_value)
    AppCompatTextView tvValue;
    @BindView(com.scmagic.footish.R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(com.scmagic.footish.R.id.spikeCheck)
    AppCompatCheckBox spikeCB;
    @BindView(R.id.tab_day)
    AppCompatTextView dayTab;
    @BindView(R.id.index_0)
    View dayView;
    @BindView(R.id.tab_week)
    AppCompatTextView weekTab;
    @BindView(R.id.index_1)
    View weekView;
    @BindView(R.id.tab_year)
    AppCompatTextView yearTab;
    @BindView(R.id.index_2)
    View yearView;

    @BindView(R.id.fl_common_title)
    View titleLayout;
    @BindView(R.id.contribute_rank_content_layout)
    View rootLayout;
    @BindView(R.id.rice_roll_contributor_view)
    RiceRollContributorView mRiceRollContributorView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(com.scmagic.footish.R.id.rl_rank_layout)
    RelativeLayout rankLayout;
    private ContributorRankAdapter rankAdapter;
    // 1: 日榜, 2: 周榜, 3: 年榜
    private int rankType = 1;
    /**
     * The adapter is built on this same list object and loadRankList refills it in place, so the
     * list is cleared and added to rather than replaced.
     */
    private List<RankUserEntity> rankUsers = new ArrayList<>();
    private String userId;
    /**
     * Formatted copy of the response's index_desc. The value "1" makes updateHeader and pickSpike
     * force displaySurpass to 0 and keep the check box checked. updateHeader sets it to an empty
     * string when the user has no positive index.
     */
    private String indexDesc;
    /**
     * key 是 rankType，value 是该榜单请求的条数
     */
    private HashMap<Integer, Integer> rankCounts;
    /**
     * 请求参数 displaySurpass 的值
     */
    private int displaySurpass = 0;
    /**
     * Set by either error callback of the list request, then read and reset in that request's
     * onFinish, so one failed load shows the error view only for that load.
     */
    protected boolean hasError;
    /**
     * These dialogs are created on first use and then reused; their listeners are set again each
     * time they are used.
     */
    private SurpassDialog surpassDialog;
    private SpikeDialog spikeDialog;
    private ConfirmDialog spikeConfirmDialog;

    @Override
    protected void initView() {
        setFullscreen();
        b.a(this);
        setStatusBarColor(android.R.color.transparent);
        // The user whose ranking is shown. It is sent as the name parameter of the list request
        // and as anchorName of the surpass request, and it is passed to HonorListActivity.
        userId = getIntent().getStringExtra("extra_user_id");
        mTitleTv.setText("尊贵榜");

        StatusBarUtils.setColor(this, getResources().getColor(R.color.black1));
        titleLayout.setBackgroundColor(Color.BLACK);
        rootLayout.setBackgroundColor(Color.BLACK);
        mTitleTv.setTextColor(Color.WHITE);

        Drawable drawable = backBtn.getDrawable();
        backBtn.setImageDrawable(ShareUtils.tintDrawable(drawable, ColorStateList.valueOf(Color.WHITE)));

        // Only the week and year tabs are whitened here; the day tab gets its selected styling
        // from updateTab below.
        weekTab.setTextColor(Color.WHITE);
        yearTab.setTextColor(Color.WHITE);

        weekView.setBackgroundColor(Color.WHITE);
        yearView.setBackgroundColor(Color.WHITE);

        // The adapter receives rankUsers itself, so clearing or refilling that list changes what
        // the adapter holds.
        rankAdapter = new ContributorRankAdapter(mActivity, rankUsers);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(rankAdapter);
        mRefreshLayout.a(false);
        mRefreshLayout.d(false);
        mRefreshLayout.b(true);
        mRefreshLayout.f(true);
        mRefreshLayout.a(this);
        // Tapping a rank entry requests surpass info for that row's user under the rankType
        // selected at tap time.
        rankAdapter.setRankClickListener((RankUserEntity rankUser) -> loadSurpassInfo(userId, rankUser.getName(), rankType));

        rankAdapter.setPositionClickListener(position -> {
            // The user center opens only when the list is non-empty, the row has a name, its
            // list_stealth is 0 and the name differs from the signed-in user's.
            if (rankUsers.size() > 0 && !TextUtils.isEmpty(rankUsers.get(position).getName()) && rankUsers.get(position).getList_stealth() == 0 && !rankUsers.get(position).getName().equals(YZBApplication.getCurrentUser().getName())) {
                Intent intent = new Intent(mActivity, UserCenterActivity.class);
                intent.putExtra("extra_user_id", rankUsers.get(position).getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        });

        updateTab(dayTab, dayView, true);

        mRiceRollContributorView.setOnContributorClickListener((name, kinHide) -> {
            openProfile(name, kinHide);
        });
        // Type 0 only fills the top-three header view. If rankCounts has not been created yet,
        // this request uses the default 20 rows.
        loadRankList(0);
    }

    /**
     * Empty names, stealth entries and the signed-in user do nothing. If the key_rank_click
     * preference is empty, the clicked user's center opens; otherwise HonorListActivity opens for
     * this page's userId, not for the clicked name.
     */
    private void openProfile(String lid, boolean isStealth) {
        if (TextUtils.isEmpty(lid)) return;
        if (lid != null && !isStealth && !lid.equals(YZBApplication.getCurrentUser().getName())) {
            if (TextUtils.isEmpty(UserPrefs.getInstance().getString("key_rank_click"))) {
                Intent intent = new Intent(this, UserCenterActivity.class);
                intent.putExtra("extra_user_id", lid);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, HonorListActivity.class);
                intent.putExtra("userName", userId);
                intent.putExtra("mIsSolo", false);
                intent.putExtra("mIsLiving", false);
                intent.putExtra("vid", "");
                startActivity(intent);
            }
        }
    }

    @Override
    protected void initData() {
        // Tab switches, check box taps, the confirm dialog and pull-to-refresh all reload through
        // here with the current rankType.
        loadRankSettings(rankType);
    }

    /**
     * 获取各榜单的条数配置
     */
    private void loadRankSettings(final int selectedType) {
        // A fresh map is made before each request, so earlier counts are dropped. If no settings
        // arrive, the map stays empty and loadRankList falls back to 20 rows.
        rankCounts = new HashMap<>();
        ApiClient.getInstance(YZBApplication.getInstance()).getRankSettings(this, new f<ContributorSettingListEntity>() {
            @Override
            public void onSuccess(Response<ContributorSettingListEntity> response) {
                // An early return leaves rankCounts empty; the list load started from onFinish
                // then uses its default count.
                if (response == null) return;
                ContributorSettingListEntity body = response.body();
                if (body == null) return;
                ArrayList<ContributorSettingEntity> rankNum = body.getRankNum();
                // Each setting maps a rank type to its row count. When a type appears twice, the
                // last count wins.
                for (int i = 0; i < rankNum.size(); i++) {
                    ContributorSettingEntity contributorSetting = rankNum.get(i);
                    int type = contributorSetting.getType();
                    int count = contributorSetting.getCount();
                    rankCounts.put(type, count);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Starting the list load from onFinish orders it after the settings response, so
                // the counts just stored are used.
                loadRankList(selectedType);
            }
        });
    }

    /**
     * 加载尊贵榜数据
     */
    private void loadRankList(final int selectedType) {
        // Defaults to 20 rows. If rankCounts has no entry for the type, get returns null, and
        // unboxing it into count throws a NullPointerException. The catch swallows it and count
        // stays 20; for example, type 0 falls back this way if the settings hold no entry for 0.
        int count = 20;
        if (rankCounts != null) {
            try {
                count = rankCounts.get(selectedType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        com.lzy.okgo.b.g<RiceRollContributorEntityArray> callback = new g<RiceRollContributorEntityArray>() {

            @Override
            public void onSuccess(Response<RiceRollContributorEntityArray> response) {
                RiceRollContributorEntityArray body = response.body();
                // type 为 0 时只填充顶部的前三名
                if (selectedType == 0) {
                    // Only indexes 0 to 2 reach the header view; later users are read but ignored.
                    // This branch leaves rankUsers, the header text and the check box unchanged.
                    List<RankUserEntity> users = body.getUsers();
                    for (int i = 0; i < users.size(); i++) {
                        RankUserEntity rankUser = users.get(i);
                        String name = rankUser.getName();
                        String ranking = rankUser.getNickname();
                        String imageUrl = rankUser.getLogourl();
                        // Any nonzero list_stealth counts as hidden; for example, 2 gives true.
                        boolean isList_stealth = rankUser.getList_stealth() == 0 ? false : true;
                        switch (i) {
                            case 0:
                            case 1:
                            case 2:
                                mRiceRollContributorView.setContributorInfo(i, name, imageUrl, ranking, isList_stealth);
                                break;
                        }
                    }
                } else {
                    // Responses that arrive after the activity starts finishing are dropped.
                    if (body == null || isFinishing()) {
                        return;
                    }

                    // The list is refilled in place and numbered before updateHeader and the
                    // adapter read it.
                    rankUsers.clear();
                    rankUsers.addAll(body.getUsers());
                    // indexDesc must be set before updateHeader, which branches on it.
                    indexDesc = ShareUtils.formatText(body.getIndex_desc());
                    updateRanks();
                    updateHeader(body);
                    rankAdapter.setUsers(rankUsers);
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMessage) {
                super.onErrorInfo(errorCode, errorMessage);
                hasError = true;
                // A server error message is shown as a toast, as well as marking the load failed.
                ToastUtils.show(mActivity, errorMessage);
            }

            @Override
            public void onError(Response<RiceRollContributorEntityArray> response) {
                super.onError(response);
                hasError = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mRefreshLayout.g();
                // The display is chosen from rankUsers after every list request. With rows
                // present, the list and the check box show. With none, the error view shows if
                // this load failed; otherwise the empty view shows.
                if (rankUsers.size() > 0) {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    spikeCB.setVisibility(View.VISIBLE);
                    emptyLayout.hide();
                } else {
                    spikeCB.setVisibility(View.GONE);
                    if (hasError) {
                        showError();
                    } else {
                        showEmpty();
                    }
                }
                // Reset here so the next load starts without an earlier failure.
                hasError = false;
            }
        };

        // start is always 0, so each load fetches the first count rows and replaces the whole list
        // rather than paging.
        OkGo.get(ApiUrls.CONTRIBUTOR_RANK_URL).tag(this).params("name", userId).params("start", 0).params("count", count)
                .params("type", selectedType).params("displaySurpass", displaySurpass).execute(callback);
    }

    /**
     * Numbers the users from 1 in response order; for example, the third entry gets rank 3.
     */
    private void updateRanks() {
        if (rankUsers.size() > 0) {
            for (int i = 0; i < rankUsers.size(); i++) {
                rankUsers.get(i).setRank(i + 1);
            }
        }
    }

    /**
     * A selected tab gets purple bold text and a visible rounded indicator. An unselected tab ends
     * with white normal text and a hidden white indicator, because the later white color overrides
     * colorBlack3.
     */
    private void updateTab(TextView textView, View tabView, boolean selected) {
        if (selected) {
            textView.setTextColor(Color.parseColor("#A554F4"));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabView.setVisibility(View.VISIBLE);
            tabView.setBackgroundResource(R.drawable.shape_redtab_circle_corner_3dp);
        } else {
            textView.setTextColor(ContextCompat.getColor(this, R.color.colorBlack3));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabView.setVisibility(View.INVISIBLE);
            textView.setTextColor(Color.WHITE);
            tabView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * The parameter shadows the field, and tapping the tab already shown does nothing. The new
     * type is stored before initData, which is what makes the reload request the new type.
     */
    private void switchRankType(int rankType) {
        if (rankType == this.rankType) {
            return;
        }

        // 切换榜单时重置 displaySurpass 和勾选状态
        displaySurpass = 0;
        // Switching tabs returns the check box to its checked spike state, matching displaySurpass
        // 0.
        spikeCB.setChecked(true);
        spikeCB.setText(getString(R.string.spike_rank));

        // Clearing first means a failed reload shows the empty or error view rather than the
        // previous type's rows.
        rankUsers.clear();

        this.rankType = rankType;
        if (1 == rankType) {
            updateTab(dayTab, dayView, true);
            updateTab(weekTab, weekView, false);
            updateTab(yearTab, yearView, false);
        } else if (2 == rankType) {
            updateTab(dayTab, dayView, false);
            updateTab(weekTab, weekView, true);
            updateTab(yearTab, yearView, false);
        } else if (3 == rankType) {
            updateTab(dayTab, dayView, false);
            updateTab(weekTab, weekView, false);
            updateTab(yearTab, yearView, true);
        }

        spikeCB.setChecked(true);

        initData();
    }

    /**
     * Called after each full list load. The adapter's surpass mode is on only while the check box
     * is unchecked, and the displaySurpass set here is sent with the next list request.
     */
    private void updateHeader(RiceRollContributorEntityArray dataEntity) {
        if ("1".equals(indexDesc)) {
            displaySurpass = 0;
            spikeCB.setChecked(true);
        } else
            displaySurpass = 1;
        if (spikeCB.isChecked()) {
            spikeCB.setText(mActivity.getString(R.string.spike_rank));
        } else
            spikeCB.setText(mActivity.getString(R.string.think_again));
        rankAdapter.setSurpassEnabled(!spikeCB.isChecked());
        // With a positive index, the header shows the user's rice roll value and description,
        // styled with a gradient when indexDesc is non-empty. Otherwise it shows the
        // not-on-the-list texts and clears indexDesc, which turns off the "1" special case in
        // pickSpike.
        if (dataEntity.getIndex() > 0) {
            tvValue.setText(String.format(mActivity.getString(R.string.rice_rank_count), dataEntity.getIndex_riceroll()));
            String desc = dataEntity.getIndex_desc();
            if (!TextUtils.isEmpty(indexDesc)) {
                ShareUtils.setGradientText(mActivity, tvRank, desc, R.color.color_3, R.color.pk_color, Color.WHITE);
            } else {
                tvRank.setText(desc);
                tvRank.setTextColor(mActivity.getResources().getColor(R.color.color_3));
            }
        } else {
            indexDesc = "";
            tvRank.setText(R.string.not_on_the_list);
            tvValue.setText(R.string.hurry_to_brush_gift);
        }
    }


    @OnClick({R.id.tab_0, R.id.tab_1, R.id.tab_2, com.scmagic.footish.R.id.spikeCheck, R.id.iv_common_back})
    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.tab_0:
                switchRankType(1);
                break;
            case R.id.tab_1:
                switchRankType(2);
                break;
            case R.id.tab_2:
                switchRankType(3);
                break;
            case com.scmagic.footish.R.id.spikeCheck:
                pickSpike();
        }
    }

    /**
     * 反刺
     */
    private void pickSpike() {
        if ("1".equals(indexDesc)) {
            displaySurpass = 0;
            if (spikeDialog == null)
                spikeDialog = new SpikeDialog(mActivity);
            spikeDialog.show();
            spikeCB.setChecked(true);
        } else {
            displaySurpass = 1;
            if (spikeCB.isChecked()) {
                spikeCB.setText(mActivity.getString(R.string.spike_rank));
            } else
                spikeCB.setText(mActivity.getString(R.string.think_again));
            rankAdapter.setSurpassEnabled(!spikeCB.isChecked());
        }
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contributor_rank;
    }

    /**
     * 无数据
     */
    private void showError() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.show(R.drawable.icon_empty_rank, getString(R.string.empty_no_data_title));
        emptyLayout.setRootLayoutBgColor(Color.BLACK);
        emptyLayout.setTextColor(Color.WHITE);
    }

    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.show(R.drawable.icon_empty_rank, getString(R.string.empty_no_data_title));
        emptyLayout.setRootLayoutBgColor(Color.BLACK);
        emptyLayout.setTextColor(Color.WHITE);
    }

    @Override
    public void onRefresh(j refreshLayout) {
        initData();
    }

    /**
     * Requests surpass info for rankName on anchorName's ranking of the given type, with type sent
     * as a string. The anchor name and the needed and current ecoin from the response go to the
     * reused SurpassDialog, along with the same params map.
     */
    private void loadSurpassInfo(final String anchorName, final String rankName, final int type) {
        Map<String, String> params = new HashMap<>();
        params.put("anchorName", anchorName);
        params.put("rankName", rankName);
        params.put("type", "" + type);
        OkGo.get(ApiUrls.SURPASS_INFO_URL).tag(this).params(params).execute(new g<SurpassInfoEntity>() {
            @Override
            public void onSuccess(Response<SurpassInfoEntity> response) {
                SurpassInfoEntity body = response.body();
                // A missing body or a finishing activity skips the dialog entirely.
                if (body != null && !isFinishing()) {
                    if (surpassDialog == null) {
                        surpassDialog = new SurpassDialog(mActivity);
                    }
                    surpassDialog.setData(body.getAnchorName(), body.getNeedEcoin(), body.getCurrentEcoin(), type, params, "");
                    // Confirming in the surpass dialog opens the confirm dialog. Its own confirm
                    // sets displaySurpass to 0, reloads the page and restores the checked spike
                    // label.
                    surpassDialog.setListener(new SurpassDialog.SurpassDialogListener() {
                        @Override
                        public void onConfirm() {
                            if (spikeConfirmDialog == null) {
                                spikeConfirmDialog = new ConfirmDialog(mActivity);
                            }
                            spikeConfirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // displaySurpass is reset before initData because the reload's
                                    // list request reads it when it is built.
                                    displaySurpass = 0;
                                    initData();
                                    spikeCB.setChecked(true);
                                    spikeCB.setText(getString(R.string.spike_rank));
                                }
                            });
                            spikeConfirmDialog.show();
                        }
                    });
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMessage) {
                super.onErrorInfo(errorCode, errorMessage);
                // Failures with a server message are shown as a toast; other errors close
                // silently.
                ToastUtils.show(mActivity, errorMessage);
            }

            @Override
            public void onError(Response<SurpassInfoEntity> response) {
                super.onError(response);
            }
        });
    }
}
