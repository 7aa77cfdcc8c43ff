/*
 * Shows a bottom-sheet dialog that ranks the contributors to one user and fetches its data over
 * the network in two steps. loadContributorSettings first fetches how many entries each tab may
 * show. When that request finishes, whether or not it succeeded, loadRankList fetches that many
 * users for the tab. Tab 0, requested by show(), fills the top-three strip. Tabs 1 to 3 fill the
 * scrolling list and the viewer's own rank bar. The spike checkbox and the surpass flow change
 * spikeType and reload the current tab. Clicking a contributor opens that user's page, apart from
 * the cases where the click handlers return early.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ccvideo.R;
import com.brivatix.ui.view.RiceRollContributorView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.UserCenterActivity;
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
import com.valvivio.video.net.ApiCallback;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.NetErrorHandler;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.EmptyView;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All view fields are bound by ButterKnife in the constructor and set to null again in dismiss(),
 * so any code that runs after dismissal must not touch them.
 */
public class RiceRollContributorListDialog extends Dialog {
    @BindView(R.id.rice_roll_contributor_view)
    RiceRollContributorView mRiceRollContributorView;
    @BindView(R.id.tab_text_0)
    TextView mTvTab_0;
    @BindView(R.id.tab_text_1)
    TextView mTvTab_1;
    @BindView(R.id.tab_text_2)
    TextView mTvTab_2;
    @BindView(R.id.index_0)
    View mViewIndex_0;
    @BindView(R.id.index_1)
    View mViewIndex_1;
    @BindView(R.id.index_2)
    View mViewIndex_2;
    @BindView(R.id.pulltoloadview)
    PullToLoadView mPullToLoadView;
    @BindView(com.scmagic.footish.R.id.rl_rank_layout)
    View mRlRank;
    @BindView(com.scmagic.footish.R.id.tv_contributor_rank)
    AppCompatTextView tvRank;
    @BindView(com.scmagic.footish.R.id.tv_contributor_value)
    AppCompatTextView tvValue;

    private ContributorRankAdapter adapter;
    /**
     * The adapter is given this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<RankUserEntity> rankUsers = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * Holds the list tab that is currently loaded, 1 to 3, mapped from the three tab views; tab 0
     * is only ever passed straight to the loaders for the top-three strip.
     */
    private int selectedTab = 1;
    /**
     * Maps a ranking type from the server to its entry count; it is rebuilt empty at the start of
     * each settings request and filled only when that request succeeds.
     */
    private HashMap<Integer, Integer> settingCounts;
    private boolean isLiving = false;
    private boolean isSolo = false;
    private String userName;
    /**
     * Set in dismiss() before the views are unbound, so network callbacks that arrive later can
     * check it and skip any view work.
     */
    private boolean dismissed = false;
    @BindView(R.id.rank_layout)
    LinearLayout rankLayout;
    @BindView(com.scmagic.footish.R.id.spikeCheck)
    AppCompatCheckBox spikeCB;

    private Context context;
    /**
     * Sent with each rank-list request; the checkbox and surpass handlers set it to 0 or 1 before
     * they reload.
     */
    private int spikeType = 0;
    private SurpassDialog surpassDialog;
    private ConfirmDialog ecoinDialog;
    private SpikeDialog spikeTipDialog;
    /**
     * Holds the result of Utils.isNumeric on the server's index description; the spike click
     * handler compares it with "1", and it is cleared when the viewer is not on the list.
     */
    private String rankDesc;
    /**
     * Set only by the constructor that takes it and passed on to the surpass dialog and the honor
     * list screen; it is null when the dialog comes from the other constructor.
     */
    private String vid;

    /**
     * The chained constructor runs in full, including its first load, before vid is assigned, so
     * nothing that runs during construction can see vid.
     */
    public RiceRollContributorListDialog(Context context, String userName, int rank, boolean isLiving, String vid) {
        this(context, userName, rank, isLiving, false);
        this.vid = vid;
    }

    /**
     * isSolo and isLiving decide whether a contributor click may leave the dialog; when rank is 1
     * the window is a full-width sheet, otherwise it is pinned to the bottom end.
     */
    public RiceRollContributorListDialog(final Context context, final String userName, int rank, boolean isLiving, boolean isSolo) {
        super(context, R.style.NoTitle_Dialog);
        this.context = context;
        setContentView(R.layout.dialog_rice_roll_contributor_list);
        // Binding must happen right after setContentView, because every line below uses the bound
        // views.
        unbinder = ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(layoutParams);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        this.userName = userName;
        this.isLiving = isLiving;
        this.isSolo = isSolo;
        if (rank == 1) {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                // Makes the sheet 560/666 of the screen height; on a 1332 px tall screen that
                // gives 1332 / 666 × 560 = 1120 px.
                layoutParams.height = (int) (context.getResources().getDisplayMetrics().heightPixels / 666.0 * 560.0);
                window.setGravity(Gravity.BOTTOM);
                window.setAttributes(layoutParams);
            }
        } else {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = context.getResources().getDisplayMetrics().heightPixels;
                window.setGravity(Gravity.BOTTOM|Gravity.END);
                window.setAttributes(layoutParams);
            }
        }

        adapter = new ContributorRankAdapter(context, rankUsers);
        adapter.setRankClickListener(new ContributorRankAdapter.OnRankUserClickListener() {
            @Override
            public void onRankUserClick(RankUserEntity userEntity) {
                // Asks what it would cost to pass this user in the current tab's ranking; the
                // reply opens SurpassDialog.
                requestSurpassInfo(userName, userEntity.getName(), selectedTab);
            }
        });
        adapter.setPositionClickListener(new ContributorRankAdapter.OnRankPositionClickListener() {
            @Override
            public void onPositionClick(int position) {
                // The position comes from the adapter and is used as an index into rankUsers, so
                // the two must always hold the same list.
                RankUserEntity entity = rankUsers.get(position);
                if (entity == null || TextUtils.isEmpty(entity.getName())) {
                    return;
                } else {
                    // In solo mode, and for the anchor watching their own live list, rows do not
                    // navigate anywhere.
                    if (isSolo) {
                        return;
                    } else {
                        if (userName != null
                                && userName.equals(YZBApplication.getCurrentUser().getName())
                                && isLiving) {
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(entity.getName())) {
                        // Users hidden from the list have a nonzero list_stealth, and their pages
                        // are not opened.
                        if (entity.getList_stealth() != 0) {
                            return;
                        }
                    }

                    // A tap on the viewer's own row does nothing; any other row opens that user's
                    // page in a new task, because the context may not be an Activity.
                    if (!entity.getName().equals(YZBApplication.getCurrentUser().getName())) {
                        Intent intent = new Intent(context, UserCenterActivity.class);
                        intent.putExtra("extra_user_id", entity.getName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        });
        // The top-three strip uses the same rules, plus a stored preference that can send the tap
        // to the honor list instead.
        mRiceRollContributorView.setOnContributorClickListener(
                (name, isStealth) -> onContributorClick(userName, context, name, isStealth));
        mPullToLoadView.getRecyclerView().setLayoutManager(new LinearLayoutManager(context));
        mPullToLoadView.getRecyclerView().setAdapter(adapter);
        // There is no paging; pulling down reloads the current tab with fresh settings.
        mPullToLoadView.setLoadMoreEnabled(false);
        mPullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
                loadContributorSettings(selectedTab);
            }

            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return false;
            }
        });

        // Loads list tab 1 when the dialog is built; the top-three strip loads separately in
        // show().
        loadContributorSettings(selectedTab);
    }

    /**
     * Returns early in the same cases as the list row handler (no name, solo, anchor while live, a
     * stealth user, the viewer's own name), so both entry points behave the same.
     */
    private void onContributorClick(final String userName, Context context, String name, boolean isStealth) {
        if (TextUtils.isEmpty(name)) {
            return;
        } else {
            if (isSolo) {
                return;
            } else {
                if (userName != null
                        && userName.equals(YZBApplication.getCurrentUser().getName())
                        && isLiving) {
                    return;
                }
            }

            if (name != null) {
                if (!isStealth) {
                    if (!name.equals(YZBApplication.getCurrentUser().getName())) {
                        // When no value is stored under "key_rank_click", the tap opens the tapped
                        // user's page; otherwise it opens the honor list for the anchor, not for
                        // the tapped user.
                        if (TextUtils.isEmpty(UserPrefs.getInstance().getString("key_rank_click"))) {
                            Intent intent = new Intent(context, UserCenterActivity.class);
                            intent.putExtra("extra_user_id", name);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(getContext(), HonorListActivity.class);
                            intent.putExtra("userName", this.userName);
                            intent.putExtra("mIsSolo", isSolo);
                            intent.putExtra("mIsLiving", isLiving);
                            intent.putExtra("vid", vid);
                            getContext().startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes Back through dismiss() so the views are unbound and the dismissed flag is set.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * Maps the tab views to list tabs 1 to 3; the tab view indices are one lower than the tab
     * numbers.
     */
    @OnClick({R.id.tab_0, R.id.tab_1, R.id.tab_2, com.scmagic.footish.R.id.spikeCheck})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_0:
                selectTab(1);
                break;
            case R.id.tab_1:
                selectTab(2);
                break;
            case R.id.tab_2:
                selectTab(3);
                break;
            case com.scmagic.footish.R.id.spikeCheck:
                // When rankDesc is "1", the tip dialog is shown and the box is forced back to
                // checked with spikeType 0, so this path cannot turn the box off.
                if ("1".equals(rankDesc)) {
                    spikeType = 0;
                    if (spikeTipDialog == null) {
                        spikeTipDialog = new SpikeDialog(context);
                    }
                    spikeTipDialog.show();
                    spikeCB.setChecked(true);
                } else {
                    // Otherwise each click flips the box; checked means "spike rank" and disables
                    // the adapter's surpass action, unchecked enables it.
                    spikeType = 1;
                    if (spikeCB.isChecked()) {
                        spikeCB.setText(context.getString(R.string.spike_rank));
                    } else {
                        spikeCB.setText(context.getString(R.string.think_again));
                    }
                    adapter.setSurpassEnabled(!spikeCB.isChecked());
                }
                // Runs on both branches, so every checkbox click reloads the current tab with the
                // new spikeType.
                loadContributorSettings(selectedTab);
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Called after super.show(); tab 0 fills only the top-three strip and leaves the list and
        // selectedTab alone.
        loadContributorSettings(0);
    }

    /**
     * type is the current selectedTab, and the same params map is handed to SurpassDialog so that
     * it can reuse the request values.
     */
    private void requestSurpassInfo(String anchorName, String rankName, int type) {
        final Map<String, String> params = new HashMap<>();
        params.put("anchorName", anchorName);
        params.put("rankName", rankName);
        params.put("type", type + "");
        // Tagging the request with the dialog lets OkGo cancel every request filed under this tag.
        OkGo.<SurpassInfoEntity>get(ApiUrls.SURPASS_INFO)
                .tag(this)
                .params(params)
                .execute(new com.lzy.okgo.b.g<SurpassInfoEntity>() {


                    @Override
                    public void onSuccess(Response<SurpassInfoEntity> response) {
                        final SurpassInfoEntity entity = response.body();
                        if (entity != null) {
                            if (surpassDialog == null) {
                                surpassDialog = new SurpassDialog(context);
                            }
                            surpassDialog.setData(entity.getAnchorName(), entity.getNeedEcoin(),
                                    entity.getCurrentEcoin(), type, params, vid);
                            surpassDialog.setListener(new SurpassDialog.SurpassDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // While live, a cost of 2000 or more reloads straight away in
                                    // spike mode; any cheaper cost, or any cost when not live,
                                    // first asks for confirmation in ConfirmDialog. For example, a
                                    // cost of 1500 while live shows the confirmation.
                                    if (isLiving && entity.getNeedEcoin() >= 2000) {
                                        spikeType = 0;
                                        loadContributorSettings(selectedTab);
                                        spikeCB.setChecked(true);
                                        spikeCB.setText(context.getString(R.string.spike_rank));
                                    } else {
                                        // The confirm dialog is created once and reused; its
                                        // listener is replaced on each surpass so that it holds
                                        // the latest reply.
                                        if (ecoinDialog == null) {
                                            ecoinDialog = new ConfirmDialog(context);
                                        }
                                        ecoinDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                                            @Override
                                            public void onConfirm() {
                                                spikeType = 0;
                                                loadContributorSettings(selectedTab);
                                                spikeCB.setChecked(true);
                                                spikeCB.setText(context.getString(R.string.spike_rank));
                                            }
                                        });
                                        ecoinDialog.show();
                                    }
                                }
                            });
                        } else {
                            ToastUtils.showToast(context, R.string.data_error_enter_again);
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String message) {
                        super.onErrorInfo(code, message);
                        ToastUtils.showToast(context, message);
                    }

                    @Override
                    public void onError(Response<SurpassInfoEntity> response) {
                        super.onError(response);
                        ToastUtils.showToast(context, R.string.msg_network_bad);
                    }
                });
    }

    @Override
    public void dismiss() {
        // Set before unbinding, so a callback that runs after this point sees true and never
        // reaches the nulled views.
        dismissed = true;
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.dismiss();
    }

    private void selectTab(int tab) {
        // Tapping the tab that is already selected neither restyles nor reloads it.
        if (tab == selectedTab) {
            return;
        }
        // Each tab switch resets to spike mode with the box checked, so a new tab never keeps the
        // previous tab's choice.
        spikeType = 0;
        spikeCB.setChecked(true);
        spikeCB.setText(context.getString(R.string.spike_rank));
        selectedTab = tab;
        if (1 == tab) {
            setTabSelected(mTvTab_0, mViewIndex_0, true);
            setTabSelected(mTvTab_1, mViewIndex_1, false);
            setTabSelected(mTvTab_2, mViewIndex_2, false);
        } else if (2 == tab) {
            setTabSelected(mTvTab_0, mViewIndex_0, false);
            setTabSelected(mTvTab_1, mViewIndex_1, true);
            setTabSelected(mTvTab_2, mViewIndex_2, false);
        } else if (3 == tab) {
            setTabSelected(mTvTab_0, mViewIndex_0, false);
            setTabSelected(mTvTab_1, mViewIndex_1, false);
            setTabSelected(mTvTab_2, mViewIndex_2, true);
        }
        loadContributorSettings(selectedTab);
    }

    /**
     * Colors the label and shows the underline for the selected tab; other tabs keep their space
     * with INVISIBLE so the layout does not shift.
     */
    private void setTabSelected(TextView textView, View indexView, boolean selected) {
        if (selected) {
            textView.setTextColor(Color.parseColor("#A554F4"));
            indexView.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(Color.parseColor("#333333"));
            indexView.setVisibility(View.INVISIBLE);
        }
    }

    private void updateRankInfo(RiceRollContributorEntityArray dataBean) {
        // The viewer's own rank bar is hidden when the viewer is the anchor of this list or in
        // solo mode.
        if (!TextUtils.isEmpty(userName) && userName.equals(YZBApplication.getCurrentUser().getName())
                || isSolo) {
            mRlRank.setVisibility(View.GONE);
        } else {
            mRlRank.setVisibility(View.VISIBLE);
        }
        if (dataBean.getIndex() > 0) {//在榜上
            tvValue.setText(String.format(context.getString(R.string.rice_rank_count), dataBean.getIndex_riceroll()));
            String desc = dataBean.getIndex_desc();

            // The colored style is used only when rankDesc is not empty; it is set from the same
            // response just before this method runs.
            if (!TextUtils.isEmpty(rankDesc)) {
                Utils.setColoredText(context, tvRank, desc, R.color.color_3, R.color.pk_color, Color.WHITE);
            } else {
                tvRank.setText(desc);
                tvRank.setTextColor(context.getResources().getColor(R.color.color_3));
            }
        } else {//不在榜上
            // Clearing rankDesc here means the next spike click takes the branch that toggles the
            // box instead of showing the tip.
            rankDesc = "";
            tvRank.setText(R.string.not_on_the_list);
            tvValue.setText(R.string.hurry_to_brush_gift);
        }
    }

    private void loadContributorSettings(final int tab) {
        // A fresh map is made before the request, so a failed settings call leaves it empty and
        // loadRankList falls back to its default.
        settingCounts = new HashMap<>();
        ApiClient.getInstance(YZBApplication.getInstance())
                .getRankSettings(this, new com.lzy.okgo.b.f<ContributorSettingListEntity>() {

                    @Override
                    public void onSuccess(Response<ContributorSettingListEntity> response) {
                        if (response == null) return;
                        ContributorSettingListEntity entity = response.body();
                        if (entity == null) return;
                        ArrayList<ContributorSettingEntity> rankNum = entity.getRankNum();
                        // Each server entry maps a ranking type to a count; a later entry with the
                        // same type overwrites the earlier one.
                        for (int i = 0; i < rankNum.size(); i++) {
                            ContributorSettingEntity settingEntity = rankNum.get(i);
                            int key = settingEntity.getType();
                            int value = settingEntity.getCount();
                            settingCounts.put(key, value);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Called from onFinish, so the rank list loads after both success and
                        // failure of the settings request.
                        loadRankList(tab);
                    }
                });
    }

    private void loadRankList(final int tab) {
        // Starts at 20; when the map has no entry for this tab, unboxing the null value throws,
        // the catch swallows it, and 20 is kept.
        int settingCount = 20;
        if (settingCounts != null) {
            try {
                settingCount = settingCounts.get(tab);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ApiClient.getInstance(getContext())
                .getContributorRankList(userName, tab + "", 0, settingCount, spikeType, new ApiCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // Skips the whole response once the dialog has been dismissed, because the
                        // views are null by then.
                        if (dismissed) return;
                        RiceRollContributorEntityArray dataBean = (RiceRollContributorEntityArray) result;
                        // Tab 0 feeds only the top-three strip: the first three users fill slots 0
                        // to 2, and any further users are ignored.
                        if (tab == 0) {
                            if (dataBean == null) return;
                            List<RankUserEntity> users = dataBean.getUsers();
                            for (int i = 0; i < users.size(); i++) {
                                RankUserEntity user = users.get(i);
                                String contributorName = user.getName();
                                String nickname = user.getNickname();
                                String logourl = user.getLogourl();
                                boolean stealth = user.getList_stealth() != 0;
                                switch (i) {
                                    case 0:
                                    case 1:
                                    case 2:
                                        mRiceRollContributorView.setContributor(i, contributorName, logourl, nickname, stealth);
                                        break;
                                }
                            }
                        } else {
                            if (dataBean != null) {
                                rankUsers.clear();
                                rankUsers.addAll(dataBean.getUsers());
                                // rankDesc must be set before updateRankInfo, which picks its text
                                // style from it.
                                rankDesc = Utils.isNumeric(dataBean.getIndex_desc());
                                // Assigns 1-based ranks in server order before the adapter
                                // renders, so the third user returned shows rank 3.
                                assignRanks();
                                updateRankInfo(dataBean);
                            } else {
                                mRlRank.setVisibility(View.GONE);
                            }
                            adapter.setDisplayMode(tab);
                            adapter.setUsers(rankUsers);
                            // finishLoading hides the empty view, so the empty state below must
                            // come after it or it would be hidden at once.
                            finishLoading(dataBean == null ? 0 : dataBean.getCount());
                            mPullToLoadView.setLoadMoreEnabled(false);
                            mPullToLoadView.setLoadComplete();
                            if (rankUsers.size() == 0) {
                                showEmptyState(1, getContext().getString(R.string.empty_no_data_title));
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        if (!dismissed) {
                            mRlRank.setVisibility(View.GONE);
                            finishLoading(0);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        NetErrorHandler.handleFailure(msg);
                        if (!dismissed) {
                            mRlRank.setVisibility(View.GONE);
                            finishLoading(0);
                        }
                    }
                });

    }

    /**
     * Writes each user's rank as list position plus one; for an empty list the loop does nothing.
     */
    private void assignRanks() {
        if (rankUsers.size() > 0) {
            for (int i = 0; i < rankUsers.size(); i++) {
                RankUserEntity user = rankUsers.get(i);
                user.setRank(i + 1);
            }
        }
    }

    protected void showEmptyState(int state, String word) {
        EmptyView emptyView = mPullToLoadView.getEmptyView();
        emptyView.setEmptyIcon(R.drawable.icon_empty_rank);
        if (emptyView == null) {
            return;
        }
        // State 1 shows the empty view, 2 the error view and 4 the network error view; any other
        // value leaves the view as it is.
        switch (state) {
            case 1:
                emptyView.showEmpty();
                break;
            case 2:
                emptyView.showError();
                break;
            case 4:
                emptyView.showNetworkError();
                break;
            default:
                break;
        }
    }


    /**
     * Ends the pull-to-refresh spinner and hides the empty view; it returns early when the view
     * has already been unbound.
     */
    protected void finishLoading(int totalNum) {
        if (mPullToLoadView == null) {
            return;
        }
        mPullToLoadView.setLoadComplete();
        hideEmptyView();
    }

    protected void hideEmptyView() {
        EmptyView emptyView = mPullToLoadView.getEmptyView();
        if (emptyView != null) {
            emptyView.hide();
        }
    }
}
