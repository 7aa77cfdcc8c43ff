/*
 * Builds a slide-in gift panel that lists gift categories as radio tabs, shows gifts or backpack
 * tools in a paged grid, and lets the user send a gift, draw a graffiti gift, or use and donate a
 * backpack tool. Construction reads cached gift and category JSON from UserPrefs into a map from
 * tab id to gifts and adds one tab per category, while the backpack tab appears only after
 * requestPackageTools succeeds. Switching tabs swaps the RecyclerView between GiftAdapter and
 * ToolAdapter, whose callbacks fill selectedGift and selectedTool for the click handlers to act
 * on. Results leave through GiftDialogListener or through OkGo, ToolUseApi and ApiClient requests,
 * which read the target, source and fan fields set by the setters.
 */
package com.valvivio.video.mvp.view.gift;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.google.gson.reflect.TypeToken;
import com.keyboard.utils.KeyboardUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.activity.PackageRecordActivity;
import com.valvivio.video.activity_new.dialog.ComposeResultDialog;
import com.valvivio.video.activity_new.dialog.TipDialog;
import com.valvivio.video.activity_new.dialog.ToolTargetDialog;
import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.gift.BinaryValueEntity;
import com.valvivio.video.bean.gift.ComposeEntity;
import com.valvivio.video.bean.gift.PackageToolArrayEntity;
import com.valvivio.video.bean.gift.PackageToolEntity;
import com.valvivio.video.bean.gift.PackageToolResult;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.dialog.DonateToolDialog;
import com.valvivio.video.dialog.InputToolNumberDialog;
import com.valvivio.video.mvp.adapter.GiftAdapter;
import com.valvivio.video.mvp.adapter.ToolAdapter;
import com.valvivio.video.mvp.bean.JsonApi;
import com.valvivio.video.mvp.bean.Retinfo;
import com.valvivio.video.mvp.net.api.ToolUseApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.ExceptionObserver;
import com.valvivio.video.mvp.view.graffiti.GraffitiPosition;
import com.valvivio.video.mvp.view.graffiti.GraffitiView;
import com.valvivio.video.mvp.view.pager_layout_manager.PagerGridLayoutManager;
import com.valvivio.video.mvp.view.pager_layout_manager.PagerGridSnapHelper;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.DialogUtils2;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.LogUtils2;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.rx.ViewClicks;
import com.valvivio.video.view.PageIndicateView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Dialog for gifts, tools and graffiti.
 */
public class GiftDialog extends Dialog implements View.OnClickListener {

    private final int maxRows = 3;
    /**
     * Passed to the guard prompts; a value of 3 makes the backpack request send is_anchor=1
     * instead of 0.
     */
    private int userType = 0;
    /**
     * Stays true until the first tab is added, so that tab alone gets white text and becomes
     * selectedTab.
     */
    private boolean firstTab = true;
    /**
     * Radio button id given to the backpack tab; the tab listener compares checkedId against it to
     * choose the tool adapter over the gift adapter.
     */
    private final int packageTabId = 101;
    /**
     * Id of the guard tab: show() hides it in mode 2, selecting it keeps the open-VIP bar hidden,
     * and getGuardGifts reads its gift list from map.
     */
    private final int guardTabId = 8;
    // 礼物分类中的背包分类，不作为普通选项卡添加
    private final int packageCategoryId = 5;
    /**
     * Id of the highlighted tab, used to grey out the previous button on a change, to know when
     * the gift adapter must be reattached, and to decide whether a backpack reload should refresh
     * the visible list.
     */
    private int selectedTab = 1;

    private TextView tvEDiamondsAccount;
    private TextView tvEcoinAccount;

    private LinearLayout tvToolNotice;
    private TextView tvToolName;
    private TextView tvToolType;
    private TextView tvToolDesc;
    private TextView tvToolTime;
    private RecyclerView recyclerView;
    private RadioGroup tabLayout;
    private RelativeLayout myAssetLL;
    private RelativeLayout packageToolsFl;
    private TextView sendGiftBtn;
    private GraffitiView graffitiView;
    private View clickView;
    private GiftAdapter mAdapter;
    private ToolAdapter mToolAdapter;
    private GiftDialogListener listener;

    private RelativeLayout llOpenVip;
    private boolean isVip;

    /**
     * Keyed by category id parsed from the cached category JSON; every category, including the
     * backpack one, gets a list even when it has no gifts.
     */
    private HashMap<Integer, List<GiftAllBean.GiftsBean>> map;
    /**
     * Set only through GiftAdapter's canSelect callback and cleared on tab change and
     * resetSelection; the send button acts on it.
     */
    private GiftAllBean.GiftsBean selectedGift;
    private GiftAllBean.CanvasBean canvasBean;
    private UserPrefs prefs;

    /**
     * The same list instance is handed to mToolAdapter, so requestPackageTools clears and refills
     * it in place and only needs a notify to show new data.
     */
    private List<PackageToolEntity> datas;

    /**
     * Kept in a field so the dialog's own click lambda can dismiss it after forwarding the VIP
     * request.
     */
    private Dialog roomCostVipDialog;

    private TextView toolNumberView;
    private TextView toolDonateView;
    private TextView toolUseView;
    private String targetUid;
    private String sourceTag;
    /**
     * Passed to DonateToolDialog and the graffiti request, and used as the fourth tool-use
     * argument, which falls back to targetUid when this is empty.
     */
    private String donateTipVid;
    private String fansTip;
    private GuardOptionsEntity guardOptions;
    private List<FansOptionsEntity.FansCostEntity> fansOptions;
    /**
     * Sent as fid both when listing backpack tools and when using one.
     */
    private long fanId;
    private PageIndicateView pageIndicateView;

    private TipDialog tipDialog;
    private ComposeResultDialog resultDialog;
    TreasureChestDialog rewardDialog;
    /**
     * Read at every show(); mode 2 hides the guard tab, any other value shows it again.
     */
    private int dialogMode = 1;

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public void setDonateTip(String donateTip) {
        this.donateTipVid = donateTip;
    }

    public void setFansTip(String fansTip) {
        this.fansTip = fansTip;
    }

    public void setGuardOptions(GuardOptionsEntity guardOptions) {
        this.guardOptions = guardOptions;
    }

    public void setFansOptions(List<FansOptionsEntity.FansCostEntity> fansOptions) {
        this.fansOptions = fansOptions;
    }

    public void setFanId(long fanId) {
        this.fanId = fanId;
    }

    /**
     * loadGiftData creates an entry for every cached category, so this reloads the backpack only
     * when the cached categories included the backpack id.
     */
    public void refreshPackages() {
        if (map.get(packageCategoryId) != null) {
            requestPackageTools();
        }
    }

    /**
     * The order of the three init calls matters: initAdapters needs the views found by initViews,
     * and loadGiftData calls mAdapter and addTab, which need both the adapter and tabLayout.
     */
    public GiftDialog(Context context, boolean isVip) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        this.isVip = isVip;
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.gift_dialog_fragment);
        getWindow().setWindowAnimations(R.style.Dialog_Anim_Slide);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        prefs = UserPrefs.getInstance(context);
        initViews();
        initAdapters();
        loadGiftData();
    }

    /**
     * Anchors the window to the end edge and sizes it to the width KeyboardUtils reports for the
     * display, at full height.
     */
    public void showRightPanel() {
        getWindow().setGravity(Gravity.END | Gravity.BOTTOM);
        int width = KeyboardUtils.getDisplayWidth(getContext());
        getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showBottomPanel() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setDialogMode(int dialogMode) {
        this.dialogMode = dialogMode;
    }

    /**
     * The guard tab's visibility is applied on each show because dialogMode can be changed between
     * showings of the same instance.
     */
    @Override
    public void show() {
        // 模式 2 时隐藏守护选项卡
        if (dialogMode == 2) {
            if (tabLayout.findViewById(guardTabId) != null) {
                if (tabLayout.findViewById(guardTabId) != null) {
                    tabLayout.findViewById(guardTabId).setVisibility(View.GONE);
                }
            }
        } else {
            if (tabLayout.findViewById(guardTabId) != null) {
                tabLayout.findViewById(guardTabId).setVisibility(View.VISIBLE);
            }
        }
        super.show();
    }

    private void initViews() {
        //基础的选项
        packageToolsFl = ((RelativeLayout) findViewById(R.id.my_package_tools_fl));
        sendGiftBtn = (TextView) findViewById(R.id.send_gift_btn);

        tvEcoinAccount = (TextView) findViewById(R.id.e_coin_account_tv);
        tvEDiamondsAccount = (TextView) findViewById(R.id.e_diamonds_account_tv);

        myAssetLL = (RelativeLayout) findViewById(R.id.my_asset_ll);
        tvToolName = findViewById(R.id.tv_tool_name);
        tvToolType = findViewById(R.id.tv_tool_type);
        tvToolDesc = findViewById(R.id.tv_tool_desc);
        tvToolTime = findViewById(R.id.tv_tool_time);
        tvToolNotice = findViewById(R.id.fl_tool_notice);
        recyclerView = (RecyclerView) findViewById(com.scmagic.footish.R.id.recycler_view);

        toolNumberView = findViewById(R.id.tv_tool_number);
        toolDonateView = findViewById(R.id.btn_package_tool_donate);
        toolUseView = findViewById(R.id.btn_package_tool_use);
        tabLayout = findViewById(R.id.radio_group);
        graffitiView = findViewById(R.id.graffiti_view);
        clickView = findViewById(R.id.click_view);
        pageIndicateView = (PageIndicateView) findViewById(R.id.page_indicate_view);
        llOpenVip = (RelativeLayout) findViewById(R.id.ll_open_vip);
        llOpenVip.setVisibility(isVip ? View.GONE : View.VISIBLE);
        llOpenVip.setOnClickListener(this);
        clickView.setOnClickListener(this);
        // throttleFirst passes the first click and drops any further clicks for two seconds, so a
        // quick double tap sends only one use request.
        ViewClicks.clicks(toolUseView).throttleFirst(2000L, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        toolUseView.setEnabled(false);
                        if (null == selectedTool) {
                            ToastUtils.show(getContext(), R.string.txt_please_select);
                            return;
                        }
                        // Tools of type 3 can only be used with a selected count of exactly one.
                        if (selectedTool.getType() == 3 && selectedTool.getSelectedNumber() != 1) {
                            ToastUtils.show(getContext(), R.string.txt_zuoqi_cant_use);
                            return;
                        }
                        // Type 13 tools are not used here; they hand the tool id to
                        // ToolTargetDialog and this dialog closes.
                        if (selectedTool.getType() == 13) {
                            new ToolTargetDialog(getContext(), selectedTool.getTool_id()).show();
                            dismiss();
                        } else {
                            useSelectedTool();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        toolDonateView.setOnClickListener(this);
        findViewById(R.id.root_layout).setOnClickListener(this);
        findViewById(R.id.package_iv_get_record).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.cash_in_tv).setOnClickListener(this);
        findViewById(R.id.btn_tool_reduce).setOnClickListener(this);
        findViewById(R.id.btn_tool_add).setOnClickListener(this);
        toolNumberView.setOnClickListener(this);
        sendGiftBtn.setOnClickListener(this);
        tabLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The open-VIP bar is shown only to non-VIP users and never on the guard tab.
                if (isVip) {
                    llOpenVip.setVisibility(View.GONE);
                } else {
                    if (checkedId == guardTabId) {
                        llOpenVip.setVisibility(View.GONE);
                    } else {
                        llOpenVip.setVisibility(View.VISIBLE);
                    }
                }
                // The backpack tab swaps in the tool adapter and hides the asset row in favour of
                // the tool controls.
                if (checkedId == packageTabId) {
                    packageToolsFl.setVisibility(View.VISIBLE);
                    myAssetLL.setVisibility(View.GONE);
                    recyclerView.setAdapter(mToolAdapter);
                    graffitiView.setVisibility(View.GONE);
                    clickView.setVisibility(View.VISIBLE);
                } else {
                    // Leaving for a gift tab drops any gift selection and closes the graffiti
                    // canvas, so the send button stays disabled until a new gift is picked.
                    selectedGift = null;
                    mAdapter.clearSelection();
                    sendGiftBtn.setEnabled(false);
                    graffitiView.setVisibility(View.GONE);
                    clickView.setVisibility(View.VISIBLE);
                    packageToolsFl.setVisibility(View.GONE);
                    myAssetLL.setVisibility(View.VISIBLE);
                    // The gift adapter only needs reattaching when coming from the backpack tab;
                    // between gift tabs it is already attached and just gets a new list.
                    if (selectedTab == packageTabId) {
                        recyclerView.setAdapter(mAdapter);
                    }
                    mAdapter.setGifts(map.get(checkedId));
                    mAdapter.notifyDataSetChanged();
                }
                // The new button turns white before selectedTab changes, because selectedTab still
                // names the previous button that must return to grey.
                RadioButton button = ((RadioButton) group.findViewById(checkedId));
                button.setTextColor(Color.WHITE);
                button = ((RadioButton) group.findViewById(selectedTab));
                button.setTextColor(getContext().getResources().getColor(R.color.colorBlack9));
                selectedTab = checkedId;
            }
        });
    }

    public List<GiftAllBean.GiftsBean> getGuardGifts() {
        return map.get(guardTabId);
    }

    /**
     * Example: cached categories {"1":"A","5":"B","8":"C"} give map keys 1, 5 and 8 with empty
     * lists and tabs for 1 and 8 only; each cached gift then goes to the list of its tab id, and a
     * gift whose tab id is not a key is dropped.
     */
    private void loadGiftData() {
        String json = prefs.getString("gift_list");
        String tabJson = prefs.getString("gift_list_type");
        String canvasStr = prefs.getString("graffiti_canvas");
        List<GiftAllBean.GiftsBean> tabList = JsonUtils.fromJson(json,
                new TypeToken<List<GiftAllBean.GiftsBean>>() {
                }.getType());
        HashMap<String, String> categoryMap = JsonUtils.fromJson(tabJson,
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        canvasBean = JsonUtils.fromJson(canvasStr, GiftAllBean.CanvasBean.class);
        map = new HashMap<>();
        Set<Map.Entry<String, String>> set = categoryMap.entrySet();
        for (Map.Entry<String, String> entry : set) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Category keys must be numeric strings; a non-numeric key makes Integer.parseInt
            // throw NumberFormatException.
            map.put(Integer.parseInt(key), new ArrayList<GiftAllBean.GiftsBean>());
            if (Integer.parseInt(key) != packageCategoryId) {
                // The key becomes the tab id and the value its label.
                addTab(key, value);
            }
        }
        for (GiftAllBean.GiftsBean bean : tabList) {
            List<GiftAllBean.GiftsBean> gifts = map.get(bean.getTabId());
            if (gifts != null) {
                gifts.add(bean);
            }
        }
        // The grid starts with category 1's gifts.
        mAdapter.setGifts(map.get(1));
        mAdapter.notifyDataSetChanged();
        // Graffiti limits are configured only when a canvas configuration was cached.
        if (canvasBean != null) {
            graffitiView.configure(canvasBean.getMinNum(), canvasBean.getMaxNum(), canvasBean.getGranularity());
        }
    }

    private void initAdapters() {
        datas = new ArrayList<>();
        PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(2, 4, 1);
        // Keeps the PageIndicateView in step with the pager; a change in page count also resets
        // the indicator to the first page.
        layoutManager.setPageListener(new PagerGridLayoutManager.PageChangeListener() {
            @Override
            public void onPageSizeChanged(int pageCount) {
                pageIndicateView.setPageCount(pageCount);
                pageIndicateView.setCurrentPageIndex(0);
            }

            @Override
            public void onPageSelect(int index) {
                pageIndicateView.setCurrentPageIndex(index);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        PagerGridSnapHelper snapHelper = new PagerGridSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        mAdapter = new GiftAdapter();
        // Returns whether GiftAdapter may mark the item selected; a false return leaves the
        // adapter selection and selectedGift unchanged.
        mAdapter.setSelectListener(new GiftAdapter.GiftSelectListener() {
            @Override
            public boolean canSelect(GiftAllBean.GiftsBean entity) {

                sendGiftBtn.setEnabled(true);
                //此处加入是否有vip选择
                if (entity.getType() == 7) {
                    if (prefs.getInt("NOBLE_LEVEL", 0) < entity.getNobleLevel()) {
                        roomCostVipDialog = DialogUtils2.showNobleDialog(getContext(),
                                v -> {
                                    listener.onVipOpen(entity.getNobleLevel());
                                    roomCostVipDialog.dismiss();
                                    dismiss();
                                }, 0);
                        roomCostVipDialog.show();
                        return false;
                    }
                    selectedGift = entity;
                } else if (entity.getType() == 8) {
                    if (checkGuardGift(entity)) {
                        selectedGift = entity;
                        sendGiftBtn.setEnabled(true);
                        return true;
                    } else {
                        sendGiftBtn.setEnabled(false);
                        return false;
                    }
                } else if (entity.getType() == 12) {
                    if (checkFansGift(entity)) {
                        selectedGift = entity;
                        sendGiftBtn.setEnabled(true);
                        return true;
                    } else {
                        sendGiftBtn.setEnabled(false);
                        return false;
                    }
                } else if (entity.getType() == 13) {

                    if (graffitiView.getVisibility() == View.GONE) {
                        graffitiView.setVisibility(View.VISIBLE);
                        clickView.setVisibility(View.GONE);
                    }
                    // The canvas is cleared on the first graffiti selection or when switching to a
                    // different graffiti gift; reselecting the same gift keeps the drawn points.
                    if (selectedGift != null) {
                        if (entity.getId() != selectedGift.getId()) {
                            graffitiView.reset();
                        }
                    } else {
                        graffitiView.reset();
                    }
                    graffitiView.setPicId(entity.getPic());
                    graffitiView.setCostAndUnit(entity.getCost(), entity.getCostType());
                }
                // Every other type is selected without checks.
                selectedGift = entity;
                return true;
            }
        });
        mToolAdapter = new ToolAdapter();
        mToolAdapter.setTools(datas);
        mToolAdapter.init(getContext(), new ToolAdapter.ToolItemListener() {
            @Override
            public void onToolLongPress(int position) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvToolNotice.getLayoutParams();
                // The index within each block of eight positions picks the side: 0, 1, 4 and 5
                // anchor the bubble to the start, 2, 3, 6 and 7 to the end. Example: position 13
                // gives 13 % 8 = 5, so start.
                int i = position % 8;
                if (i == 0 || i == 1 || i == 4 || i == 5) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    tvToolNotice.setLayoutParams(layoutParams);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                }
                tvToolNotice.setLayoutParams(layoutParams);
                tvToolNotice.setVisibility(View.VISIBLE);
                PackageToolEntity entity = datas.get(position);
                tvToolName.setText(entity.getTool_name());
                tvToolType.setText(entity.getTypeTextRes());
                tvToolDesc.setText(entity.getDesc());
                // For type 6 tools only the part of the end time before the first space is shown,
                // inside the pre_failure string; an empty value shows blank text.
                if (entity.getType() == 6) {
                    String date = entity.getLimit_end_time();
                    if (!TextUtils.isEmpty(date) && date.contains(" ")) {
                        String dateStr[] = date.split(" ");
                        if (dateStr.length > 0) {
                            date = dateStr[0];
                        }
                    }
                    if (!TextUtils.isEmpty(date)) {
                        tvToolTime.setText(getContext().getResources().getString(R.string.pre_failure, date));
                    } else {
                        tvToolTime.setText("");
                    }
                } else {
                    tvToolTime.setText(entity.getLimit_end_time());
                }
            }

            @Override
            public void onToolClick(int position) {
                tvToolNotice.setVisibility(View.GONE);
                if (selectedTool != null) {
                    selectedTool.setSelectedNumber(1);  //重置
                }
                selectedTool = datas.get(position);
                toolNumberView.setText(String.valueOf(selectedTool.getSelectedNumber()));
                // Tools of type 6 and 13 cannot be donated, so the donate button is disabled for
                // them.
                if (selectedTool.getType() != 6 && selectedTool.getType() != 13) {
                    toolDonateView.setEnabled(true);
                    toolDonateView.setSelected(true);
                } else {
                    toolDonateView.setEnabled(false);
                    toolDonateView.setSelected(false);
                }
                toolUseView.setEnabled(true);
            }

            @Override
            public void onToolCancel(int position) {
                tvToolNotice.setVisibility(View.GONE);
            }
        });

        // The gift adapter is attached first, matching the gift tab shown at start.
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Returns false without a prompt when there are no fan options, the gift is not type 12 or
     * fansTip is empty.
     */
    private boolean checkFansGift(GiftAllBean.GiftsBean entity) {
        if (null != fansOptions && fansOptions.size() > 0 && entity.getType() == 12 && !TextUtils.isEmpty(fansTip)) {
            // The options count as expired only when every one has expireAt of zero. Example: [0,
            // 0] is expired and shows the prompt once with fansTip, returning false; [0, 5]
            // returns true.
            boolean isExpire = true;//是否过期
            for (FansOptionsEntity.FansCostEntity cost :
                    fansOptions) {
                if (cost.getExpireAt() != 0) {
                    isExpire = false;
                    break;
                }
            }
            //检查Expire
            boolean needToHint = false;
            for (FansOptionsEntity.FansCostEntity cost :
                    fansOptions) {
                if (isExpire) {
                    needToHint = true;
                    DialogUtils2.showGuardDialog(getContext(), 0, 0, fansTip);
                    break;
                }
            }
            return !needToHint;
        }
        return false;
    }

    /**
     * Returns false without a prompt when guardOptions is null. With an empty option list both
     * loops are skipped and the gift is allowed.
     */
    private boolean checkGuardGift(GiftAllBean.GiftsBean entity) {
        if (null != guardOptions && entity.getType() == 8) {
            // Cleared as soon as any option is not expired, so renewal is prompted only when all
            // options are expired.
            boolean isExpire = true;//是否过期
            for (GuardOptionsEntity.GuardOption option :
                    guardOptions.getList()) {
                if (!option.isIs_expire()) {
                    isExpire = false;
                    break;
                }
            }
            //检查等级
            boolean needToHint = false;
            // The first option in list order decides: a guard level below the gift's level prompts
            // an upgrade to that level, otherwise an all-expired state prompts renewal with that
            // option's tips. Example: gift level 3 and a first option at level 2 gives the upgrade
            // prompt and a false return.
            for (GuardOptionsEntity.GuardOption option :
                    guardOptions.getList()) {
                if (entity.getGuardianLevel() > option.getGuardian_level()) {
                    //弹窗提示开通然后升级
                    needToHint = true;
                    DialogUtils2.showGuardDialog(getContext(), userType, entity.getGuardianLevel(), "");
                    break;
                } else if (isExpire) {
                    //弹窗提示续费
                    needToHint = true;
                    DialogUtils2.showGuardDialog(getContext(), userType, 0, option.getPresent_tips());
                    break;
                }
            }
            return !needToHint;
        }
        return false;
    }


    /**
     * Shows both balances cached in prefs, defaulting to zero when none is stored.
     */
    @SuppressLint("StringFormatMatches")
    public void refreshAssets() {
        tvEcoinAccount.setText(getContext().getString(R.string.e_coin_count, prefs.getLong("key_param_asset_e_coin_account", 0L)));
        tvEDiamondsAccount.setText(getContext().getString(R.string.diamonds_count, prefs.getLong("key_param_asset_barley_account", 0L)));
    }

    /**
     * The first argument is the numeric tab id and the second the label; nothing is added when
     * either is empty.
     */
    public void addTab(String tabValue, String tabKey) {
        if (!TextUtils.isEmpty(tabValue) && !TextUtils.isEmpty(tabKey)) {
            // A VIP user never gets the tab whose label equals this literal.
            if (isVip && TextUtils.equals("专属", tabKey)) {
                //判断一下，如果是vip ，但是是“专属” 这个位置的话，就不用添加
                return;
            }
            // A tab whose id already exists is skipped, so repeated calls from each backpack
            // reload add the backpack tab only once.
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                if (tabLayout.getChildAt(i).getId() == Integer.parseInt(tabValue)) {
                    return;
                }
            }
            RadioButton button = new RadioButton(getContext());
            button.setTag(Integer.parseInt(tabValue));
            button.setId(Integer.parseInt(tabValue));
            button.setText(tabKey);
            // Removes the radio circle so each tab shows only its text, with 15dp by 10dp padding.
            button.setButtonDrawable(0);
            button.setPadding(ShareUtils.dp2px(getContext(), 15), ShareUtils.dp2px(getContext(), 10),
                    ShareUtils.dp2px(getContext(), 15), ShareUtils.dp2px(getContext(), 10));
            button.setGravity(Gravity.CENTER);
            button.setTextSize(12f);
            // Only the first tab added becomes selectedTab and is drawn white.
            if (firstTab) {
                button.setTextColor(Color.WHITE);
                selectedTab = Integer.parseInt(tabValue);
                firstTab = false;
            } else {
                button.setTextColor(getContext().getResources().getColor(R.color.colorBlack9));
            }
            tabLayout.addView(button);
        }
    }

    public void setUserType(int type) {
        this.userType = type;
    }

    /**
     * Requests up to 200 backpack tools from offset zero; tag(this) ties the request to this
     * dialog in OkGo.
     */
    public void requestPackageTools() {
        int type = userType == 3 ? 1 : 0;
        GetRequest<PackageToolResult> request = OkGo.<PackageToolResult>get(ApiUrls.PACKAGE_TOOL_LIST)
                .tag(this)
                .params("start", "0")
                .params("count", "200")
                .params("is_anchor", type + "")
                .params("fid", fanId);
        request.execute(new com.lzy.okgo.b.e<PackageToolResult>() {
            @Override
            public void onSuccess(Response<PackageToolResult> response) {
                PackageToolResult body = response.body();
                // The list is emptied on every success, so a response without retinfo leaves the
                // backpack empty.
                datas.clear();

                if (null != body && null != body.getRetinfo()) {
                    // The backpack tab is added only after a response with retinfo arrives.
                    addTab(String.valueOf(packageTabId), getContext().getString(R.string.package_));
                    PackageToolArrayEntity retinfo = body.getRetinfo();
                    if (null != retinfo.getList() && retinfo.getList().size() > 0) {
                        datas.addAll(retinfo.getList());
                    }
                }
                // The visible list is notified only on the backpack tab; elsewhere the tool
                // adapter is rebound when that tab is next selected.
                if (selectedTab == packageTabId) {
                    mToolAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cash_in_tv) {
            LogUtils2.log("cach_in_from_player");
            if (listener != null) {
                listener.onCashIn();
            }
            dismiss();
        } else if (v.getId() == R.id.send_gift_btn) {
            if (selectedGift != null) {
                if (selectedGift.getType() == 13) {
                    sendGraffiti();
                } else {
                    if (listener != null) {
                        listener.onGiftSend(selectedGift);
                        dismiss();
                    }
                }
            }
        } else if (v.getId() == R.id.ll_open_vip) {
            if (listener != null) {
                listener.onVipOpen(0);
                dismiss();
            }
        } else if (R.id.btn_tool_reduce == v.getId()) {
            // An enabled use button serves as proof that a tool is selected; the count never drops
            // below one.
            if (selectedTool == null || !toolUseView.isEnabled()) {
                ToastUtils.show(getContext(), R.string.txt_please_select);
                return;
            }
            int number = selectedTool.getSelectedNumber();
            if (number > 1) {
                number--;
            }
            toolNumberView.setText(String.valueOf(number));
            selectedTool.setSelectedNumber(number);
        } else if (R.id.btn_tool_add == v.getId()) {
            // The count stops at the number owned. Example: owning 3 with 3 selected keeps it at
            // 3.
            if (selectedTool == null || !toolUseView.isEnabled()) {
                ToastUtils.show(getContext(), R.string.txt_please_select);
                return;
            }
            int number = selectedTool.getSelectedNumber();
            if (number < selectedTool.getNumber()) {
                number++;
            }
            toolNumberView.setText(String.valueOf(number));
            selectedTool.setSelectedNumber(number);
        } else if (R.id.package_iv_get_record == v.getId()) {
            Intent intent = new Intent(getContext(), PackageRecordActivity.class);
            getContext().startActivity(intent);
        } else if (R.id.btn_package_tool_donate == v.getId()) {
            if (selectedTool == null) {
                ToastUtils.show(getContext(), R.string.txt_please_select);
                return;
            }
            DonateToolDialog dialog = new DonateToolDialog(getContext(), selectedTool, new DonateToolDialog.DonateListener() {
                @Override
                public void onDonated() {
                    requestPackageTools();
                }
            });
            dialog.setVid(donateTipVid);
            dialog.show();
        } else if (v.getId() == R.id.tv_tool_number) {
            if (selectedTool == null) {
                ToastUtils.show(getContext(), R.string.txt_please_select);
                return;
            }
            showNumberInput();
        } else if (v.getId() == R.id.click_view) {
            dismiss();
        } else if (v.getId() == R.id.close) {
            dismiss();
        }
    }

    /**
     * Accepts counts from one up to the number owned. Example: owning 5, entering 0 shows the
     * first error and entering 7 the second; 3 is stored.
     */
    private void showNumberInput() {
        InputToolNumberDialog dialog = new InputToolNumberDialog(getContext(), new InputToolNumberDialog.NumberInputListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onNumberInput(int count) {
                if (selectedTool == null) {
                    return;
                }
                if (count <= 0) {
                    ToastUtils.show(getContext(), R.string.tool_input_count_error);
                    return;
                }
                if (count > selectedTool.getNumber()) {
                    ToastUtils.show(getContext(), R.string.tool_input_count_error2);
                    return;
                }
                toolNumberView.setText(String.valueOf(count));
                selectedTool.setSelectedNumber(count);
            }
        });
        dialog.show();
    }

    private void useSelectedTool() {
        // Type 7 tools need exactly use_number selected. Example: use_number 3 with 2 selected
        // shows the not-enough message, 4 the too-much message, and nothing is sent.
        if (selectedTool.getType() == 7 && selectedTool.getSelectedNumber() != selectedTool.getUse_number()) {
            if (tipDialog == null) {
                tipDialog = new TipDialog(getContext());
            }
            String msg = getContext().getString(R.string.fragment_not_enouth, selectedTool.getUse_number());
            if (selectedTool.getSelectedNumber() > selectedTool.getUse_number()) {
                msg = getContext().getString(R.string.fragment_too_much, selectedTool.getUse_number());
            }
            tipDialog.showMessage(msg);
        } else {
            // Filled before the request so the compose result dialog can show the tool and the
            // result image and name on success or failure.
            ComposeEntity entity = new ComposeEntity();
            if (selectedTool.getType() == 7) {
                BinaryValueEntity binary_value = selectedTool.getBinary_value();
                if (binary_value != null) {
                    entity.setComposeImg(binary_value.getImg());
                    entity.setComposeName(binary_value.getName());
                    entity.setToolImg(selectedTool.getIcon_url());
                }
            }
            ToolUseApi.useTool(selectedTool.getTool_id() + "",
                    targetUid,
                    selectedTool.getSelectedNumber() + "",
                    TextUtils.isEmpty(donateTipVid) ? targetUid : donateTipVid,
                    sourceTag, fanId + "")
                    .subscribe(new ExceptionObserver<JsonApi<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(JsonApi<Object> value) {
                            // A retval of "ok" means success; the count display returns to one
                            // before any type-specific handling.
                            if (null != value && "ok".equals(value.getRetval())) {
                                toolNumberView.setText("1");
                                // Type 2 tools with a target value store it as the user name and
                                // login name, move the chat user mapping from the old name and
                                // notify the listener.
                                if (selectedTool.getType() == 2 && !TextUtils.isEmpty(selectedTool.getTarget_value())) {
                                    String oldTarget = prefs.getUserName();
                                    String target = selectedTool.getTarget_value();
                                    prefs.setUserName(target);
                                    prefs.setLoginUserName(target);
                                    ChatUserUtil.updateUserNumber(oldTarget, target);
                                    if (listener != null) {
                                        listener.onTargetUpdated(target);
                                    }
                                } else if (selectedTool.getType() == 14) {
                                    if (rewardDialog == null) {
                                        rewardDialog = new TreasureChestDialog(getContext());
                                        rewardDialog.initRecyclerView();
                                    }
                                    if (null != value.getRetinfo()) {
                                        // Retinfo arrives as a generic object, so it is converted
                                        // to Retinfo by a JSON round trip.
                                        Retinfo retinfo = JsonUtils.fromJson(JsonUtils.toJson(value.getRetinfo()), Retinfo.class);
                                        rewardDialog.setChests(retinfo.getReward());
                                    }
                                    rewardDialog.show();
                                } else if (selectedTool.getType() == 7) {
                                    if (resultDialog == null) {
                                        resultDialog = new ComposeResultDialog(getContext());
                                    }
                                    entity.setSucess(true);
                                    resultDialog.showResult(entity);
                                } else {
                                    ToastUtils.showIconToast(getContext(), R.drawable.icon_tool_operate_success, R.string.txt_use_success);
                                }
                                // Every success reloads the backpack so used tools disappear or
                                // show lower counts.
                                requestPackageTools();
                            } else {
                                // Failures show the server reason, in the compose dialog for type
                                // 7 or as a toast, then reset the count and clear the tool
                                // selection.
                                if (selectedTool.getType() == 7) {
                                    if (resultDialog == null) {
                                        resultDialog = new ComposeResultDialog(getContext());
                                    }
                                    entity.setSucess(false);
                                    entity.setFailReason(value.getReterr());
                                    resultDialog.showResult(entity);
                                } else {
                                    if (!TextUtils.isEmpty(value.getReterr())) {
                                        ToastUtils.show(getContext(), value.getReterr());
                                    } else {
                                        ToastUtils.showIconToast(getContext(), R.drawable.icon_tool_operate_failed, R.string.txt_use_failed);
                                    }
                                }
                                toolNumberView.setText("1");
                                selectedTool.setSelectedNumber(1);
                                mToolAdapter.clearSelection();
                                mToolAdapter.notifyDataSetChanged();
                            }
                            // Cleared after every reply, so the count buttons and the use button
                            // need a fresh tool selection.
                            selectedTool = null;
                        }

                        @Override
                        protected void onApiError(ApiException e) {
                            ToastUtils.showIconToast(getContext(), R.drawable.icon_tool_operate_failed, R.string.txt_use_failed);
                        }
                    });

        }
    }

    /**
     * Set by the tool adapter's click callback and read by the use, donate and count handlers.
     */
    private PackageToolEntity selectedTool;

    /**
     * Clears both selections and closes the graffiti canvas, leaving the send and use buttons
     * disabled.
     */
    public void resetSelection() {
        selectedTool = null;
        mAdapter.clearSelection();
        mAdapter.notifyDataSetChanged();
        selectedGift = null;
        sendGiftBtn.setEnabled(false);
        toolUseView.setEnabled(false);
        graffitiView.setVisibility(View.GONE);
        clickView.setVisibility(View.VISIBLE);
    }

    private void sendGraffiti() {
        // 提交前检查：点数不足时提示；余额不足时按消耗类型分别提示
        if (graffitiView.getList().size() < graffitiView.getMin()) {
            int minNum = canvasBean.getMinNum();
            ToastUtils.show(getContext(), getContext().getString(R.string.draw_at_least_10_to_send, minNum));
        } else {
            // The price is points times cost per point. Example: cost 10 and 25 points need 250;
            // cost type 1 is checked against the e-coin balance and opens recharge, any other type
            // against the barley balance with a toast.
            int cost = selectedGift.getCost();
            if (selectedGift.getCostType() != 1) {
                if (graffitiView.getList().size() * cost > prefs.getLong("key_param_asset_barley_account", 0L)) {
                    ToastUtils.show(getContext(),
                            R.string.msg_gift_buy_failed_barley_not_enough);
                    return;
                }
            } else {
                if (graffitiView.getList().size() * cost > prefs.getLong("key_param_asset_e_coin_account", 0L)) {
                    DialogUtils2.showRechargeDialog(getContext(), false, false);
                    return;
                }
            }
            int drawWidth = graffitiView.getDrawWidth();
            int drawHeight = graffitiView.getDrawHeight();
            // Points are encoded as "width-height:x-y,x-y" with negative y clamped to zero.
            // Example: a 300 by 200 canvas with points (5,7) and (8,-2) gives "300-200:5-7,8-0"
            // after the trailing comma is removed.
            StringBuilder builder = new StringBuilder(drawWidth + "-" + drawHeight + ":");
            List<GraffitiPosition> list = graffitiView.getList();
            for (GraffitiPosition GiftPos : list) {
                builder.append(GiftPos.getX()).append("-").append(GiftPos.getY() < 0 ? 0 : GiftPos.getY()).append(",");
            }
            String points = builder.substring(0, builder.length() - 1);
            // On success the dialog closes and the canvas is cleared.
            ApiClient.sendGraffitiGift(this
                    , selectedGift.getId(), graffitiView.getList().size()
                    , points, targetUid
                    , sourceTag
                    , donateTipVid, new com.lzy.okgo.b.f<Object>() {
                        @Override
                        public void onSuccess(Response<Object> response) {
                            dismiss();
                            graffitiView.reset();
                        }
                    });
        }
    }

    public void setListener(GiftDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to act on what the dialog cannot do itself; onVipOpen receives the
     * required noble level, or zero from the open-VIP bar.
     */
    public interface GiftDialogListener {
        void onCashIn();

        void onVipOpen(int condition);

        void onGiftSend(GiftAllBean.GiftsBean entity);

        void onTargetUpdated(String target);
    }
}
