/*
 * Shows a user's profile page: a collapsing header with avatar, follow and chat buttons, two
 * swipeable info panels, and one RecyclerView whose content switches between five tabs (0 live
 * notices and videos, 1 trends, 2 personal images, 3 gift records, 4 short videos). loadUserInfo
 * fetches the profile, binds it through bindUserInfo and, on the first load or a pull-to-refresh,
 * starts every tab loader. Each loader fills its own list and hands it to the shared FeedAdapter
 * only when currentTab still matches. isSelf, taken from the intent, switches between owner tools
 * (edit, upload, permissions) and visitor tools (follow, chat, gifts), while EventBus messages and
 * activity results feed changes from other screens back into the lists.
 */
package com.valvivio.video.activity_new;

import android.animation.ArgbEvaluator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ccvideo.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lzy.okgo.b.e;
import com.lzy.okgo.b.f;
import com.lzy.okgo.b.g;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.rd.PageIndicatorView;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.a.j;
import com.valvivio.share.model.ShareContent;
import com.valvivio.video.callback.FileCallback;
import com.valvivio.video.activity.CenterUserInfoActivity;
import com.valvivio.video.activity.DisplayPersonalImageActivity;
import com.valvivio.video.activity.LiveNoticeDetailActivity;
import com.valvivio.video.activity.RemarkActivity;
import com.valvivio.video.activity.SetLivePayActivity;
import com.valvivio.video.activity.list.SelectPersonalImageActivity;
import com.valvivio.video.activity_new.activity.ContributorRankActivity;
import com.valvivio.video.activity_new.activity.message.AttentionActivity;
import com.valvivio.video.activity_new.activity.message.FansActivity;
import com.valvivio.video.activity_new.activity.userInfo.PulishDynamicActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.activity_new.dialog.ShareDialog;
import com.valvivio.video.adapter.ViewPagerAdapter;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.adapter.lists.StringAdapter;
import com.valvivio.video.adapter_new.FeedAdapter;
import com.valvivio.video.adapter_new.GridSpaceItemDecoration;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.bean.ContributorTopEntityArray;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.FindEntity;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.ShortVideoListBean;
import com.valvivio.video.bean.TagEntity;
import com.valvivio.video.bean.UserGiftRecordEntity;
import com.valvivio.video.bean.UserGiftRecordeArray;
import com.valvivio.video.bean.UserTrendsEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.solo.PersonalImageArrayEntity;
import com.valvivio.video.bean.solo.PersonalImageEntity;
import com.valvivio.video.bean.solo.UserCertificationResult;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.bean.video.LiveInfoEntityArray;
import com.valvivio.video.bean.video2.LiveAuth;
import com.valvivio.video.bean.video2.UserVideoArrayEntity;
import com.valvivio.video.bean.video2.UserVideoEntity;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.activity.SingleChatActivity;
import com.valvivio.video.mvp.activity.TikTokActivity;
import com.valvivio.video.mvp.event.FollowEvent;
import com.valvivio.video.mvp.event.LikeUpdateEvent;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.AppConfigLoader;
import com.valvivio.video.oss.OssUploadResult;
import com.valvivio.video.oss.OssUploader;
import com.valvivio.video.utils.ActivityUtil;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.DialogUtils2;
import com.valvivio.video.utils.FileConstants;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.LogUtils2;
import com.valvivio.video.utils.NumberFormatUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.StatusBarUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.CircleImageView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.bubble.BubbleFigureView;
import com.valvivio.video.view.flowlayout.FlowLayout;
import com.valvivio.video.view.gift.GiftPresenter;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity passes itself to mRefreshLayout as both listener types; its own a(j) pages the
 * current tab forward and onRefresh(j) resets paging and reloads everything through initData.
 */
public class UserCenterActivity extends BaseInjectActivity implements com.scwang.smartrefresh.layout.old.c.a_2,
        com.scwang.smartrefresh.layout.old.c.c {

    /**
     * Filled by bindUserInfo with the owner's nickname, avatar, gender, city, signature, birthday,
     * levels, location and tags, then attached to the CenterUserInfoActivity intent when the edit
     * icon is tapped; on another user's page nothing is put into it.
     */
    private Bundle extras = new Bundle();
    /**
     * Name of the profile being shown, read from extra_user_id in handleIntent; the activity
     * finishes at once when it is empty, and every request on this page is sent for this user.
     */
    private String userId;
    /**
     * Start offset sent as "start" by loadUserVideos; replaced by the response's next value after
     * each page and reset to 0 by a pull-to-refresh and by events 35 and 36.
     */
    private int videoNextStart;
    /**
     * Value passed first to getUserTrends; loadTrends(true) resets it to 0 and each successful
     * trends response overwrites it with that response's count.
     */
    private int trendsNextPage;
    /**
     * True when userId equals the logged-in user's name; decides owner versus visitor controls
     * across the page and makes loadGuardOptions and loadFansOptions return without a request.
     */
    private boolean isSelf;

    @BindView(R.id.iv_go_back)
    ImageView mIvBack;
    @BindView(R.id.iv_user_photo)
    ImageView mIvUserPhoto;
    @BindView(R.id.tv_room_state)
    TextView mTvRoomState;
    @BindView(R.id.follow_icon)
    ImageView mIvFollowIcon;
    @BindView(R.id.follow_text)
    TextView mTvFollowText;
    @BindView(R.id.tv_trends_count)
    TextView mTvTrends;
    @BindView(R.id.tv_video_count)
    TextView mTvVideoCount;
    @BindView(R.id.tv_title_nickname)
    TextView mTvTitleName;
    @BindView(R.id.common_header)
    LinearLayout mLLHeader;
    @BindView(R.id.ll_tab_video)
    LinearLayout mTabLlVideoid;
    @BindView(R.id.view_index_video)
    View mViewIndexVideo;
    @BindView(R.id.tv_video_name)
    TextView mTvVideoName;
    @BindView(R.id.ll_tab_trends)
    LinearLayout mTabLlTrends;
    @BindView(R.id.ll_tab_gift)
    LinearLayout mTabLlGift;
    @BindView(R.id.tv_trends_name)
    TextView mTvTrendsName;
    @BindView(R.id.view_index_gift)
    View mViewIndexGift;
    @BindView(R.id.tv_gift_name)
    TextView mTvGiftName;
    /**
     * The single list shared by all five tabs: each tab branch swaps in its own layout manager and
     * its own backing list, so only one tab's data is bound to the adapter at a time.
     */
    @BindView(R.id.rv_data_list)
    RecyclerView mRvDataList;
    @BindView(com.scmagic.footish.R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.iv_user_data_edit)
    ImageView mIvEditData;
    @BindView(R.id.iv_user_trends_add)
    View mIvUserTrendsAdd;
    @BindView(R.id.ll_floating_button)
    LinearLayout mLlFloatingLayout;
    @BindView(R.id.viewpager_user_pannel)
    ViewPager mViewPager;
    @BindView(R.id.page_indicate_view)
    PageIndicatorView mPageIndicatorView;
    @BindView(R.id.gv_user_gift)
    GiftPagerView mGiftPagerView;
    @BindView(R.id.tv_image_count)
    TextView mTvImageCount;
    @BindView(R.id.view_index_image)
    View mViewIndexImage;
    @BindView(R.id.ll_tab_image)
    LinearLayout mTabImage;
    @BindView(R.id.tv_image_name)
    TextView mTvImageName;
    @BindView(R.id.iv_living_anim)
    ImageView mIvLivingAnim;
    @BindView(R.id.view_index_trends)
    View mViewIndexTrends;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.iv_send_gift)
    View mIvSendGift;
    @BindView(R.id.bfv)
    BubbleFigureView bubbleFigureView;
    // 对应ViewPager中的布局1、2、3
    @BindView(R.id.fl_list1)
    FrameLayout flList1;
    @BindView(R.id.fl_list2)
    FrameLayout flList2;
    @BindView(R.id.fl_list3)
    FrameLayout flList3;
    @BindView(R.id.iv_list1)
    CircleImageView ivList1;
    @BindView(R.id.iv_list2)
    CircleImageView ivList2;
    @BindView(R.id.iv_list3)
    CircleImageView ivList3;
    // 贡献榜
    @BindView(R.id.rl_contribution)
    View contributionLayout;
    // 发布图片按钮
    @BindView(R.id.user_center_image_add)
    AppCompatImageView imageAddBtn;
    //头像遮罩
    @BindView(R.id.review_mask)
    RelativeLayout maskAvatarTv;

    /**
     * The two info panels are inflated once in initPannels and shown as the pages of mViewPager;
     * firstViews and secondViews keep their child views so bindUserInfo and the remark result can
     * write into them without repeated lookups.
     */
    private View firstPannelView;
    private View secondPannelView;
    private FirstPannelViews firstViews;
    private SecondPannelViews secondViews;
    private ViewPagerAdapter pannelAdapter;
    private ArrayList<TagEntity> tags;

    /**
     * Tab 0 data: live notices from loadLiveNotices, followed by video pages appended by
     * loadUserVideos. When both come back empty it holds the string "null" as its only element, so
     * the list mixes entity types with that placeholder.
     */
    private List<Object> liveNotices = new ArrayList<>();
    /**
     * Tab 2 data. When it would be empty a PersonalImageEntity built with show type 3 is added,
     * and the grid's span lookup in onViewClick gives that row both columns.
     */
    private List<Object> imageList = new ArrayList<>();
    /**
     * Tab 1 data; gets a UserTrendsEntity(3) empty-state row when no trends are loaded, and
     * LikeUpdateEvent positions index directly into it.
     */
    private List<Object> trendsList = new ArrayList<>();
    /**
     * Tab 3 data, rebuilt on every gift record load and given a UserGiftRecordEntity(3) row when
     * empty.
     */
    private List<Object> giftList = new ArrayList<>();
    /**
     * Latest profile from loadUserInfo; it is null until the first response arrives, which is why
     * the follow, chat, room, remark, fans and follows handlers check it before use.
     */
    private User userInfo;
    /**
     * Selected tab, changed only by switchTab: 0 live videos, 1 trends, 2 images, 3 gifts, 4 short
     * videos. Async loaders compare against it to decide whether their freshly loaded list should
     * replace what the adapter currently shows and which paging flag applies.
     */
    private int currentTab = 0;
    /**
     * Cropped image file returned by ShareUtils.cropImage for request 1 or 0; request 2 uploads it
     * when it exists and a video is selected.
     */
    private File tempImageFile;
    private FeedAdapter userVideoAdapter;

    //动画
    private AnimationDrawable livingAnimation;
    /**
     * Optional extra_contact_name from the intent; forwarded to RemarkActivity only when it is not
     * empty.
     */
    private String contactName;

    // 打赏
    @BindView(R.id.animator_fl_notification)
    ViewGroup mAnimatorFlNotification;
    @BindView(R.id.rl_send_gift_container)
    View mSendGiftContainer;
    @BindView(R.id.send_lucky_gift_count)
    TextView mSendGiftCountText;
    @BindView(R.id.tv_burst_send_text)
    TextView mBurstSendGiftText;
    @BindView(R.id.burst_lucky_gift_ll)
    LinearLayout mBurstSendGiftLayout;
    @BindView(R.id.ll_gift_tool)
    View mllGiftTool;
    @BindView(R.id.gift_quantity_list)
    RecyclerView mRcvGiftQuantity;
    @BindView(R.id.ll_video_shadow)
    View mllVideoShadow;
    /**
     * what code for MessageHandler. A pending message resets the gift-sending controls 5000 ms
     * after it was posted. Callers either remove and repost it to restart the countdown, or post
     * only when none is pending so the running countdown is kept.
     */
    private static final int HIDE_SEND_GIFT_MSG = 119;

    private GiftPresenter giftPresenter;
    private StringAdapter giftQuantityAdapter;
    private Dialog deleteDialog;
    /**
     * Video picked from the feed's action or more menu; showPermissionSheet, setVideoMoney and the
     * thumbnail upload in onActivityResult read it after the sheet or another screen has returned.
     */
    private UserVideoEntity currentVideo;
    /**
     * True only while tab 2 is selected; deleteVideo checks it so that removing a video does not
     * replace the image grid with liveNotices.
     */
    private boolean isImageTab;
    /**
     * One shared decoration instance with a span count of 2, so removing it before adding keeps
     * the image grid from stacking duplicate spacing; switchTab removes it for every tab other
     * than 2.
     */
    private final GridSpaceItemDecoration imageSpaceDecoration = new GridSpaceItemDecoration(2, 2, true);
    // 贡献榜
    @BindView(R.id.center_contribution_view)
    View view1;
    @BindView(R.id.activity_user_center_view1)
    View view2;
    @BindView(R.id.center_contribution_tv)
    AppCompatTextView contributionLabel;
    @BindView(R.id.activity_user_center_layout1)
    View layout1;
    @BindView(R.id.user_center_tab_layout)
    View centerTabLayout;
    @BindView(R.id.ll_user_chat)
    CardView ll_user_chat;
    @BindView(R.id.ll_user_follow)
    CardView ll_user_follow;
    //聊天图标
    @BindView(R.id.chat_icon)
    ImageView chat_icon;
    @BindView(R.id.chat_text)
    TextView chat_text;

    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    /**
     * Vid whose thumbnail is being replaced: set from the video menu, cleared in setVideoThumb's
     * onFinish, and request 2 in onActivityResult returns without uploading while it is empty.
     */
    private String thumbVideoId;
    /**
     * Created lazily on the first event 55 and reused afterwards.
     */
    private ShareDialog shareDialog;
    private MessageHandler messageHandler;
    /**
     * From the show_video intent extra; when true initView opens the image tab instead of tab 0.
     */
    private boolean showVideo;
    @BindView(R.id.appbarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.collapseToolbarLayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Used only by the app-bar offset listener to blend header and icon colors.
     */
    private ArgbEvaluator colorEvaluator;
    private com.flyco.dialog.c.a_2 confirmDialog;
    private com.cocosw.bottomsheet.BottomSheet shareSheet;
    private com.cocosw.bottomsheet.BottomSheet videoShareSheet;
    private com.cocosw.bottomsheet.BottomSheet permissionSheet;
    private com.cocosw.bottomsheet.BottomSheet operationSheet;
    /**
     * Menu item id picked in the profile share sheet; kept in a field because shareWithThumb sends
     * to this channel later, after its background thumbnail download finishes.
     */
    private int shareChannel;
    /**
     * Photo picker sheet used only for changing a video thumbnail; the two numbers it is built
     * with, 1 and 0, are the request codes onActivityResult handles before cropping.
     */
    private com.cocosw.bottomsheet.BottomSheet thumbSheet;
    /**
     * Reused holder for guard options; loadGuardOptions replaces its list on each successful
     * response.
     */
    private GuardOptionsEntity guardOptions;
    @BindView(R.id.status_view)
    Space mSpaceStatus;
    // 短视频选项卡
    @BindView(R.id.tv_short_video_count)
    AppCompatTextView shortVideoCount;
    @BindView(R.id.tv_short_video_name)
    TextView shortVideoName;
    @BindView(R.id.view_index_short_video)
    View shortVideoView;
    @BindView(R.id.ll_tab_short_video)
    LinearLayout shortVideoLayout;

    /**
     * Tab 4 data. An empty result leaves a single new ShortVideoListBean whose clipsId is null,
     * and that null clipsId is what makes the tab fall back to a linear layout instead of the
     * two-column grid.
     */
    private ArrayList<Object> shortVideoList = new ArrayList<>();
    private ArrayList<ShortVideoListBean> shortVideoCache = new ArrayList<>();
    /**
     * Phone binding dialog, created on first use in showCertDialog and shown again on later calls.
     */
    private Dialog certDialog;
    /**
     * Read from preferences in initView and passed to the phone binding dialog.
     */
    private String certificationUrl;
    /**
     * Paging flags per list: each is set from the latest response and decides both whether a(j)
     * fetches another page and the value handed to mRefreshLayout when that tab is selected.
     */
    private boolean hasMoreVideos;
    /**
     * Sent with every trends request; loadTrends(true) resets it to 0 and nothing else in this
     * class changes it.
     */
    private int trendsCursor;
    private boolean hasMoreTrends = false;
    /**
     * Quantity and mode used by the next burst tap; startGiftBurst sets both, onUpdateView resets
     * them to 1 and "normal", and MessageHandler puts the count back to 1 when the hide timer
     * fires.
     */
    private int giftCount;
    private String giftMode = "normal";
    private boolean hasMoreShortVideos;
    // 短视频分页起始位置
    int shortVideoPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void initView() {
        // 注册evenbus
        registerEventBus();
        mSpaceStatus.setVisibility(View.GONE);

        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.black1));
        colorEvaluator = new ArgbEvaluator();
        mGiftPagerView.setLoadType(2);
        giftPresenter = new GiftPresenter(mAnimatorFlNotification, null);
        messageHandler = new MessageHandler(UserCenterActivity.this);
        // Clears the stored unread message count each time this page is built.
        UserPrefs.getInstance(this).put("unread_message_count", 0);
        // The trends tab header is shown only when a non-empty key_trend_desc value is stored in
        // preferences.
        if (!TextUtils.isEmpty(UserPrefs.getInstance(this).getString("key_trend_desc"))) {
            mTabLlTrends.setVisibility(View.VISIBLE);
        } else {
            mTabLlTrends.setVisibility(View.GONE);
        }
        mGiftPagerView.setOnViewClickListener(giftListener);
        if (mllGiftTool != null)
            mllGiftTool.setVisibility(View.INVISIBLE);
        // Sets up the quantity list inside the gift tool, which was just hidden above.
        initGiftQuantity();
        certificationUrl = UserPrefs.getInstance(mActivity).getString("key_param_certifacation_url");
        thumbSheet = ShareUtils.createPhotoPickerSheet(UserCenterActivity.this, "user_thumb.jpg", 1, 0);

        // Fades the header from transparent to black and the title, back and share icons from
        // transparent to white as the app bar collapses. fraction is the scrolled distance over
        // the collapsible range: with a 600 px layout, a 150 px toolbar and an offset of -225,
        // fraction is 225 / 450 = 0.5, giving half-opaque black and white.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The listener can fire when these views are not bound, so it leaves the colors
                // alone in that case.
                if (mCollapsingToolbarLayout == null || mToolbar == null) {
                    return;
                }
                float maxHeight = mCollapsingToolbarLayout.getMeasuredHeight();
                float minHeight = mToolbar.getMeasuredHeight();
                float fraction = Math.abs(verticalOffset) / (maxHeight - minHeight);
                int colorBar = (int) colorEvaluator.evaluate(fraction, 0, Color.BLACK);
                int colorText = (int) colorEvaluator.evaluate(fraction, 0, Color.WHITE);
                mTvTitleName.setTextColor(colorText);
                mLLHeader.setBackgroundColor(colorBar);
                mIvBack.setColorFilter(colorText);
                mIvShare.setColorFilter(colorText);
            }
        });

        shortVideoLayout.setVisibility(View.VISIBLE);
        //设置页面背景为黑色
        mRefreshLayout.setBackgroundColor(Color.parseColor("#282F3F"));
        layout1.setBackgroundColor(Color.parseColor("#000000"));
        mPageIndicatorView.setSelectedColor(Color.WHITE);
        mPageIndicatorView.setUnselectedColor(Color.parseColor("#222222"));
        view1.setBackgroundColor(Color.parseColor("#282F3F"));
        view2.setBackgroundColor(Color.parseColor("#282F3F"));
        contributionLayout.setBackgroundColor(Color.parseColor("#000000"));
        mTvVideoName.setTextColor(Color.WHITE);
        mTvTrendsName.setTextColor(Color.WHITE);
        mTvTrends.setTextColor(Color.WHITE);
        mTvVideoCount.setTextColor(Color.WHITE);
        shortVideoName.setTextColor(Color.WHITE);
        shortVideoCount.setTextColor(Color.WHITE);
        mTvImageName.setTextColor(Color.WHITE);
        mTvImageCount.setTextColor(Color.WHITE);
        mTvGiftName.setTextColor(Color.WHITE);
        contributionLabel.setTextColor(Color.WHITE);
        mRvDataList.setBackgroundColor(Color.parseColor("#000000"));
        centerTabLayout.setBackgroundColor(Color.parseColor("#000000"));
        shortVideoLayout.setVisibility(View.VISIBLE);
        // Must run before any bindUserInfo call, because that method writes into firstViews and
        // secondViews, which initPannels creates.
        initPannels();
        mRefreshLayout.a((com.scwang.smartrefresh.layout.old.c.c) this);
        mRefreshLayout.a((com.scwang.smartrefresh.layout.old.c.a_2) this);
        mRefreshLayout.a(false);
        mRefreshLayout.f(false);
        mRefreshLayout.g(false);
        mRefreshLayout.c(false);
        // The owner sees the edit icon and no follow, chat or gift buttons; a visitor sees the
        // floating follow and chat buttons, the gift tab and the send-gift icon, with the title
        // filled later from the profile.
        if (isSelf) {
            mTvTitleName.setText(YZBApplication.getCurrentUser().getNickname());
            mLlFloatingLayout.setVisibility(View.GONE);
            mIvEditData.setVisibility(View.VISIBLE);
            mIvSendGift.setVisibility(View.GONE);
        } else {
            mTvTitleName.setText("");
            mLlFloatingLayout.setVisibility(View.VISIBLE);
            mIvEditData.setVisibility(View.GONE);
            mTabLlGift.setVisibility(View.VISIBLE);
            mIvSendGift.setVisibility(View.VISIBLE);
        }
        // One adapter serves every tab; isSelf is passed so it can vary its rows for the owner,
        // and the linear layout set here is what tab 0 uses.
        userVideoAdapter = new FeedAdapter(mActivity, isSelf);
        mRvDataList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvDataList.setAdapter(userVideoAdapter);
        userVideoAdapter.setListener(new FeedAdapter.FeedActionListener() {
            @Override
            public void onVideoClick(UserVideoEntity videoItem) {
                // While the app-wide live flag is set, playing a video is refused with a toast;
                // the same check guards watching a live notice below.
                if (YZBApplication.getInstance() != null && YZBApplication.getInstance().getLiveFlag()) {
                    ToastUtils.showRes(mActivity, R.string.is_waiting_cant_watching);
                    return;
                }
                ShareUtils.playVideo(mActivity, videoItem.getVideoEntity2());
            }

            @Override
            public void onVideoAction(UserVideoEntity videoItem) {
                // currentVideo is stored before the sheet opens because the pay result under
                // request 102 acts on this field, not on the sheet's argument.
                currentVideo = videoItem;
                showPermissionSheet(videoItem);
            }

            @Override
            public void onVideoMore(UserVideoEntity videoItem) {
                currentVideo = videoItem;
                showVideoMenu(videoItem);
            }

            @Override
            public void onNoticeClick(LiveNoticeEntity noticeItem) {
                // A notice with living equal to 1 opens the live stream; otherwise the detail page
                // opens only when the start time span is negative, and other notices ignore the
                // tap.
                if (noticeItem.getLiving() == 1) {
                    if (YZBApplication.getInstance() != null && YZBApplication.getInstance().getLiveFlag()) {
                        ToastUtils.showRes(mActivity, R.string.is_waiting_cant_watching);
                        return;
                    }
                    ShareUtils.watchLive(mActivity, noticeItem.getVid());
                } else {
                    if (noticeItem.getLive_start_time_span() < 0) {
                        Intent intent = new Intent(mActivity, LiveNoticeDetailActivity.class);
                        intent.putExtra("extra_live_notice_id", noticeItem.getNid());
                        mActivity.startActivity(intent);
                    }
                }
            }

            @Override
            public void onNoticeAction(final LiveNoticeEntity noticeItem) {
                LogUtils2.onEvent("live_notice_subscribe");
                // Toggles the subscription: subscribe is true when the notice is not yet
                // subscribed. On success the local state and count change to match, so a count of
                // 10 becomes 11 on subscribe or 9 on unsubscribe, and the list is redrawn without
                // a reload.
                boolean subscribe = noticeItem.getSubscribe() != 1;
                ApiClient.getInstance((Context) null).subscribeLiveNotice(this, noticeItem.getNid(), subscribe,
                        new f<String>() {
                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                if (isFinishing() || response.c() == null) {
                                    return;
                                }
                                if (subscribe) {
                                    noticeItem.setSubscribe(1);
                                    noticeItem.setSubscribe_count(noticeItem.getSubscribe_count() + 1);
                                } else {
                                    noticeItem.setSubscribe(0);
                                    noticeItem.setSubscribe_count(noticeItem.getSubscribe_count() - 1);
                                }
                                userVideoAdapter.notifyDataSetChanged();
                            }
                        });
            }

            @Override
            public void onNoticeMore(LiveNoticeEntity noticeItem) {
                confirmDeleteNotice(noticeItem);
            }

            @Override
            public void onRefresh() {
                // Uploads are blocked while the live flag is set.
                if (YZBApplication.getInstance().getLiveFlag()) {
                    ToastUtils.show(mActivity, getString(R.string.solo_waiting_upload_file_error));
                    return;
                }
                checkCertThenUpload();
            }

            @Override
            public void onImageItemClick(PersonalImageEntity personalImageItem) {
                if (YZBApplication.getInstance().getLiveFlag()) {
                    ToastUtils.show(mActivity, getString(R.string.solo_waiting_upload_file_error));
                    return;
                }
                if (personalImageItem == null || TextUtils.isEmpty(personalImageItem.getPlay_url())) {
                    return;
                }
                Intent intent = new Intent(mActivity, DisplayPersonalImageActivity.class);
                personalImageItem.setMine(true);
                intent.putExtra(DisplayPersonalImageActivity.EXTRA_IMAGE, personalImageItem);
                intent.putExtra(DisplayPersonalImageActivity.EXTRA_USER_NAME, YZBApplication.getCurrentUser().getName());
                mActivity.startActivity(intent);
            }

            @Override
            public void onLoadMore() {
                checkCertThenUpload();
            }

            @Override
            public void onClipClick(ShortVideoListBean clipsItem) {
                confirmDeleteShortVideo(clipsItem.getClipsId(), clipsItem);
            }

            @Override
            public void onClipItemClick(ShortVideoListBean clipsItem, int position) {
                // 跳转到短视频TikTok页面

                Intent intent = new Intent(UserCenterActivity.this, TikTokActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("userName", userId);
                intent.putExtra("type", "4");
                startActivity(intent);
            }

            @Override
            public void onImageClick(int position, PersonalImageEntity personalImageItem) {

                // Full-screen popup with set-cover, delete and cancel actions; it is focusable and
                // outside-touchable, so a tap outside it closes it.
                View layout = LayoutInflater.from(UserCenterActivity.this).inflate(R.layout.popup_user_image_video_layout, null);
                PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                layout.findViewById(R.id.popup_user_image_video_default).setOnClickListener(view -> {
                    popupWindow.dismiss();
                    // Only an approved item, audit status 1, can become the cover; status 0 shows
                    // an under-review toast, 2 a rejected toast, and any other value closes the
                    // popup silently.
                    if (personalImageItem.getAudit_status() == 0) {
                        ToastUtils.show(UserCenterActivity.this, "视频还在审核中...");
                    } else if (personalImageItem.getAudit_status() == 1) {
                        // 设为封面
                        setCoverImage(position, personalImageItem);
                    } else if (personalImageItem.getAudit_status() == 2) {
                        // 展示转态
                        ToastUtils.show(UserCenterActivity.this, "视频未通过审核...");
                    }
                });
                layout.findViewById(R.id.popup_user_image_video_delete).setOnClickListener(view -> {
                    popupWindow.dismiss();
                    // The popup is dismissed first, so the deletion request runs with nothing left
                    // open.
                    deleteImage(position, personalImageItem);
                });
                layout.findViewById(R.id.popup_user_image_video_cancel).setOnClickListener(view -> popupWindow.dismiss());

                popupWindow.setFocusable(true);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);

                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            }

        });
        // showVideo runs the full image-tab branch of onViewClick, which installs the grid layout
        // and selects tab 2; otherwise only tab 0 is marked, since the adapter was already given
        // the linear layout above.
        if (showVideo) {
            onViewClick(mTabImage);
        } else {
            switchTab(0);
        }
        imageAddBtn.setOnClickListener((this::onImageAddClick));
        // When home-page video is disabled, the live-video tab header is hidden; the short-video
        // tab stays visible either way.
        if (YZBApplication.getInstance().isHomePageVideoEnabled()) {
            shortVideoLayout.setVisibility(View.VISIBLE);
        } else {
            mTabLlVideoid.setVisibility(View.GONE);
        }
    }

    /**
     * The floating add button follows the same rule as the adapter's upload callbacks: blocked
     * while the live flag is set, otherwise it goes through the certification check.
     */
    private void onImageAddClick(View view) {
        if (YZBApplication.getInstance().getLiveFlag()) {
            ToastUtils.show(mActivity, getString(R.string.solo_waiting_upload_file_error));
            return;
        }
        checkCertThenUpload();
    }

    private void setCoverImage(int position, PersonalImageEntity personalImageItem) {
        // Asks the server to make this image the cover and, when the reply is not empty, reloads
        // the image list so the grid shows the new cover.
        ApiClient.setPersonalImageCover(this, personalImageItem.getImage_id(), new f<String>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String retval = response.c();
                if (isDestroyed() || TextUtils.isEmpty(retval)) {
                    return;
                }
                ToastUtils.show(UserCenterActivity.this, "设置成功");
                loadPersonalImages();
            }

            @Override
            public void onLotusError(int retval, String retinfo) {
                super.onLotusError(retval, retinfo);
                if (isDestroyed()) {
                    return;
                }
                ToastUtils.show(UserCenterActivity.this, retinfo);
            }
        });
    }

    private void deleteImage(int position, PersonalImageEntity personalImageItem) {
        // The item is removed locally only after the server confirms, and the image counter and
        // empty-state row are then brought in line with the list.
        ApiClient.deletePersonalImage(this, personalImageItem.getImage_id(), new f<String>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (TextUtils.isEmpty(response.c()) || isDestroyed()) {
                    return;
                }
                imageList.remove(personalImageItem);
                // Decrements the number shown on the label rather than recounting the list, since
                // the label holds the server's total: a label of 5 becomes 4. The second argument,
                // imageList.size() + 1, minus one gives the remaining list size.
                mTvImageCount.setText((NumberFormatUtils.parseInt(mTvImageCount.getText().toString(), imageList.size() + 1) - 1) + "");
                // Leaves the show type 3 placeholder so the grid still has its full-width empty
                // row.
                if (imageList.size() <= 0) {
                    imageList.add(new PersonalImageEntity(3));
                }
                userVideoAdapter.setList(imageList);

            }

            @Override
            public void onLotusError(int retval, String retinfo) {
                super.onLotusError(retval, retinfo);
                if (isDestroyed()) {
                    return;
                }
                ToastUtils.show(UserCenterActivity.this, retinfo);
            }
        });
    }

    private void confirmDeleteShortVideo(String clipsId, ShortVideoListBean clipsItem) {
        // The dialog is kept in confirmDialog and the delete request is sent only from its confirm
        // button.
        confirmDialog = DialogUtils2.createButtonConfirmDialog(this, getString(R.string.are_you_sure_you_want_to_delete_such_a_good_video), getString(R.string.confirm), new com.flyco.dialog.a.a_2() {
            @Override
            public void onBtnClick() {
                deleteShortVideo(clipsId, clipsItem);
            }
        });
        confirmDialog.show();

    }

    private void deleteShortVideo(String clipsId, ShortVideoListBean clipsItem) {
        // After a deletion the short-video page offset goes back to 0, so loadShortVideos clears
        // both lists and reloads from the first page instead of patching the current list.
        ApiClient.deleteShortVideo(this, clipsId, new f<Object>() {

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<Object> response) {
                ToastUtils.show(UserCenterActivity.this, getString(R.string.delete_success));
                shortVideoPage = 0;
                loadShortVideos();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result of any request returns here, so a cancelled crop keeps the previous
        // tempImageFile.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Request 1 reads user_thumb.jpg from the external storage root, the same file
                // name given to the photo sheet, and needs mounted storage; otherwise only a toast
                // is shown.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File file = new File(Environment.getExternalStorageDirectory(), "user_thumb.jpg");
                    tempImageFile = ShareUtils.cropImage(mActivity, Uri.fromFile(file), 320, 320, 2);
                } else {
                    ToastUtils.show(mActivity, getResources().getString(R.string.msg_alert_no_sd_card));
                }
                break;
            case 0:
                // Request 0 crops the image Uri carried in the returned intent.
                tempImageFile = ShareUtils.cropImage(mActivity, data.getData(), 320, 320, 2);
                break;
            // The cropped file is uploaded through OssUploader as type 1 for thumbVideoId, with a
            // progress dialog; its success path passes the result to saveVideoThumb for the
            // server-side update.
            case 2:
                // 当前视频和临时文件不为null，并且文件存在
                if (currentVideo != null && tempImageFile != null && tempImageFile.exists()) {
                    if (TextUtils.isEmpty(thumbVideoId)) {
                        return;
                    }
                    OssUploader.create(mActivity, "videoThumb")
                            .setShowProgress(true)
                            .setUploadType(1)
                            .setFile(tempImageFile)
                            .setVid(thumbVideoId)
                            .uploadWithCallback(new OssUploader.UploadCallback() {
                                @Override
                                public void showProgress() {
                                    showLoadingDialog("", false, true);
                                }

                                @Override
                                public void hideProgress() {
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void onSuccess(PutObjectResult putResult) {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    saveVideoThumb(putResult, thumbVideoId);
                                }

                                @Override
                                public void onError() {

                                }
                            });
                }
                break;
            case 3:
                // After the profile editor returns, the header and panels are rebound without
                // reloading any tab list.
                loadUserInfo(false);
                break;
            case 10:
                // Applies a new remark the same way bindUserInfo does: a non-empty remark becomes
                // the main name with the nickname shown underneath, an empty one restores the
                // nickname and clears the second line. The owner's page ignores this result.
                if (data != null) {
                    String newRemarks = data.getStringExtra("extra_key_user_remarks");
                    if (!isSelf && userInfo != null) {
                        userInfo.setRemarks(newRemarks);
                        if (!TextUtils.isEmpty(newRemarks)) {
                            firstViews.usernameView.setText(newRemarks);
                            firstViews.nicknameView.setText(String.format(getString(R.string.nickname_pre), userInfo.getNickname()));
                        } else {
                            firstViews.usernameView.setText(userInfo.getNickname());
                            firstViews.nicknameView.setText("");
                        }
                    }
                }
                break;
            case 102:
                // The pay amount from SetLivePayActivity is applied to currentVideo.
                if (data != null) {
                    String pay = data.getStringExtra("extra_key_pay_money");
                    setVideoMoney(pay);
                }
                break;
            default:
                break;
        }
    }

    private void saveVideoThumb(PutObjectResult putResult, final String vid) {
        // Reads the thumbnail URL from the upload's server callback body; a body that does not
        // parse or has no URL ends with the failure toast and no request.
        OssUploadResult ossUploadResult = JsonUtils.fromJson(putResult.getServerCallbackReturnBody(), OssUploadResult.class);
        if (ossUploadResult == null || TextUtils.isEmpty(ossUploadResult.getUrl())) {
            ToastUtils.showRes(mActivity, R.string.msg_set_video_thumb_failed);
            return;
        }

        // thumbVideoId is cleared in onFinish, after success or an error reply, so a later crop
        // result without a new menu choice will not upload again.
        ApiClient.setVideoThumb(mActivity, vid, ossUploadResult.getUrl(), new f<String>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (isFinishing()) {
                    return;
                }
                ToastUtils.show(mActivity, mActivity.getString(R.string.post_main_success));
            }

            @Override
            public void onErrorInfo(String retval, String retinfo) {
                super.onErrorInfo(retval, retinfo);
                ToastUtils.showRes(mActivity, R.string.msg_set_video_thumb_failed);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                thumbVideoId = "";
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        showVideo = intent.getBooleanExtra("show_video", false);
        userId = intent.getStringExtra("extra_user_id");
        contactName = intent.getStringExtra("extra_contact_name");
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        // The logged-in user must be available here, since its name decides isSelf.
        isSelf = userId.equals(YZBApplication.getCurrentUser().getName());
        // Opens the chat socket if it is not already connected when the page starts.
        if (!WebSocketClient.getInstance(this).isConnected()) {
            WebSocketClient.getInstance(this).connect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage msg) {
        if (isFinishing() || msg == null) {
            return;
        }
        if (5 == msg.getWhat() || 20 == msg.getWhat()) {
            loadPersonalImages();
        }

        if (34 == msg.getWhat()) {
            Bundle bundle = msg.getBundle();
            String noticeId = bundle.getString("extra_live_notice_id");
            if (!TextUtils.isEmpty(noticeId) && !liveNotices.isEmpty()) {
                // Breaks right after removing the matching notice, so the for-each loop never
                // continues over a list it has just changed, which would raise
                // ConcurrentModificationException.
                for (Object item : liveNotices) {
                    if (item instanceof LiveNoticeEntity) {
                        if (noticeId.equals(((LiveNoticeEntity) item).getNid())) {
                            liveNotices.remove(item);
                            userVideoAdapter.setList(liveNotices);
                            break;
                        }
                    }
                }
            }
        }
        // Resets video paging before loadLiveNotices rebuilds liveNotices and chains to the first
        // video page.
        if (35 == msg.getWhat() || 36 == msg.getWhat()) {
            videoNextStart = 0;
            hasMoreVideos = false;
            mRefreshLayout.a(false);
            loadLiveNotices();
        }

        if (38 == msg.getWhat()) {
            loadUserInfo(false);
        }
        if (50 == msg.getWhat()) {
            loadUserInfo(false);
            loadTrends(true);
        }
        // Event 55 reads userInfo directly, so it expects the profile to have loaded.
        if (55 == msg.getWhat() && ActivityUtil.isActivityAlive(mActivity)) {
            if (shareDialog == null) {
                shareDialog = new ShareDialog(this, isSelf, this);
            }
            shareDialog.showShare(userInfo.getLogourl(), userInfo.getNickname(), "", userInfo.getName(), 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (userVideoAdapter != null) {
            userVideoAdapter.onPause();
        }
        pauseLivingAnim();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (userVideoAdapter != null) {
            userVideoAdapter.onResume();
        }
        resumeLivingAnim();
    }

    @Override
    protected void initData() {
        loadUserInfo(true);
    }

    private void loadUserInfo(final boolean isNeedLoadVideos) {
        // Fetches the full profile. The three loaders after the request start right away, while
        // the tab lists wait for the profile callback to finish.
        ApiClient.getUserFullInfo(mActivity, userId, new f<UserFullEntity>() {

            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<UserFullEntity> response) {
                final UserFullEntity entity = response.c();
                try {
                    // A profile result arriving after the page started finishing, or with no
                    // entity, changes nothing.
                    if (isFinishing() || entity == null) {
                        return;
                    }
                    final User user = entity.getUser();
                    userInfo = user;
                    // On the owner's page the fresh profile also replaces the global current user
                    // and the saved login name, so the rest of the app sees the updated data.
                    if (isSelf) {
                        YZBApplication.setCurrentUser(user);
                        UserPrefs.getInstance(mActivity).setLoginUserName(user.getName());
                    } else {
                        // The remark comes from UserViewUtils.getPref keyed by the user's name,
                        // not from the server response, and is set before binding so the remark is
                        // shown as the main name.
                        String remarks = UserViewUtils.getPref(mActivity, userInfo.getName());
                        userInfo.setRemarks(remarks);
                        updateFollowButton(userInfo.getFollowed() == 1);
                    }
                    ChatUserUtil.saveUserinfoToCache(user);
                    // The two extra flags only affect the owner's page, where they show the
                    // nickname review label and the avatar mask.
                    bindUserInfo(user, entity.getNicknameCreting(), entity.getAvatarCerting());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    if (!isFinishing() && isNeedLoadVideos) {
                        // loadLiveNotices chains to loadUserVideos itself, so tab 0 is filled in
                        // two steps.
                        loadLiveNotices();
                        //短视频
                        loadShortVideos();
                        //相册
                        loadPersonalImages();
                        //动态
                        loadTrends(true);
                        //礼物
                        loadGiftRecords();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        // These three run on every loadUserInfo call, in parallel with the profile request; the
        // guard and fans loads return early on the owner's page.
        loadContributors();
        loadGuardOptions();
        loadFansOptions();
    }

    @Override
    @OnClick({R.id.iv_go_back, R.id.follow_icon, R.id.tv_room_state, R.id.ll_tab_image,
            R.id.iv_user_data_edit, R.id.ll_tab_video, R.id.ll_tab_trends, R.id.ll_tab_gift,
            R.id.ll_user_follow, R.id.ll_user_chat,
            R.id.iv_share, R.id.iv_send_gift, R.id.rl_contribution,
            R.id.burst_lucky_gift_ll, R.id.ll_gift_tool, R.id.ll_video_shadow,
            R.id.iv_user_trends_add, R.id.ll_tab_short_video})
    public void onViewClick(View view) {
        // One handler for every bound click; each branch matches a view id.
        super.onViewClick(view);
        if (R.id.iv_go_back == view.getId()) {
            finish();
            if (mFromSharePage) {
                reStartHomepage();
            }
        } else if (R.id.iv_share == view.getId()) {
            // The profile share sheet is built on first use and reused afterwards.
            if (shareSheet == null) {
                showShareSheet();
            }
            shareSheet.show();
        } else if (R.id.tv_room_state == view.getId() || R.id.ll_video_shadow == view.getId()) {
            if (userInfo == null) {
                return;
            }
            LiveRoomConfig config = new LiveRoomConfig();
            config.setName(userInfo.getName());
            config.setLiveRoom(true);
            config.setLive(userInfo.getLiving() == 1);
            config.setSelfRoom(false);
            ShareUtils.enterLiveRoom(mActivity, config);
        } else if (R.id.ll_tab_video == view.getId()) {
            // Tab 0 always gets a fresh linear layout and the liveNotices list; paging is enabled
            // only when the last video page returned items.
            mRvDataList.setLayoutManager(new LinearLayoutManager(mActivity));
            userVideoAdapter.setList(liveNotices);
            if (hasMoreVideos) {
                mRefreshLayout.a(true);
            } else {
                mRefreshLayout.a(false);
            }
            switchTab(0);
        } else if (R.id.ll_tab_image == view.getId()) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            // Every image gets one column except the empty-state row with show type 3, which takes
            // both; the cast expects imageList to hold only PersonalImageEntity items.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    PersonalImageEntity item = (PersonalImageEntity) imageList.get(position);
                    if (item == null) {
                        return 1;
                    }
                    // 空视图占满一行
                    return item.getShowType() == 3 ? 2 : 1;
                }
            });
            mRvDataList.setLayoutManager(gridLayoutManager);
            // 间距
            mRvDataList.removeItemDecoration(imageSpaceDecoration);
            mRvDataList.addItemDecoration(imageSpaceDecoration);

            userVideoAdapter.setList(imageList);
            mRefreshLayout.a(false);
            switchTab(2);
        } else if (R.id.ll_user_chat == view.getId()) {
            LogUtils2.onEvent("live_talk");
            if (userInfo != null) {
                // Chatting with yourself is refused; otherwise a room of type "2" is created or
                // found for the two chat users and passed to the chat screen along with the peer's
                // chat id and nickname.
                if (YZBApplication.getCurrentUser().getName().equals(userInfo.getName())) {
                    ToastUtils.show(mActivity, mActivity.getString(R.string.chat_str_self_forbid));
                    return;
                }
                // 创建会话
                long roomId = ChatRoomUtil.createOrQueryRoom("2", userInfo.getNew_imuser(), YZBApplication.getImUserId());
                Intent intent = new Intent(mActivity, SingleChatActivity.class);
                intent.putExtra("key_im_user", userInfo.getNew_imuser());
                intent.putExtra("key_im_nickname", userInfo.getNickname());
                intent.putExtra("key_room_id", roomId);
                startActivity(intent);
            }
        } else if (R.id.ll_user_follow == view.getId()) {
            LogUtils2.onEvent("other_add_follow");
            if (userInfo == null) {
                return;
            }
            // Sends the opposite of the current follow state and flips it locally only on success.
            // It then posts event 38, which also comes back to onMessageEvent here and reloads the
            // profile, plus a FollowEvent for other screens.
            boolean followed = userInfo.getFollowed() == 1;
            AppConfigLoader.followUserWithCallback(mActivity, userInfo.getName(), !followed, new f<DataEntity>() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<DataEntity> response) {
                    try {
                        if (followed) {
                            userInfo.setFollowed(0);
                        } else {
                            userInfo.setFollowed(1);
                        }
                        updateFollowButton(!followed);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusMessage(38));
                        org.greenrobot.eventbus.EventBus.getDefault().post(new FollowEvent(userInfo.getName(), !followed));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (R.id.iv_user_data_edit == view.getId()) {
            LogUtils2.onEvent("mine_edit_userinfo");
            // The editor starts with the extras collected in bindUserInfo and returns under
            // request 3.
            Intent intent = new Intent(mActivity, CenterUserInfoActivity.class);
            intent.putExtra("extra_is_register", false);
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 3);
        } else if (R.id.ll_tab_trends == view.getId()) {
            // Trends use a linear layout, and paging follows hasMoreTrends from the last trends
            // response.
            switchTab(1);
            mRvDataList.setLayoutManager(new LinearLayoutManager(mActivity));
            userVideoAdapter.setList(trendsList);
            mRefreshLayout.a(hasMoreTrends);
        } else if (R.id.ll_tab_gift == view.getId()) {
            // Gift records are one unpaged list, so paging is turned off for this tab.
            switchTab(3);
            mRvDataList.setLayoutManager(new LinearLayoutManager(mActivity));
            userVideoAdapter.setList(giftList);
            mRefreshLayout.a(false);
        } else if (R.id.rl_contribution == view.getId()) {
            startActivity(new Intent(mActivity, ContributorRankActivity.class).putExtra("extra_user_id", userId));
        } else if (R.id.iv_send_gift == view.getId()) {
            // Shows the gift tool; a touch anywhere on it hides it again, see initGiftQuantity.
            mllGiftTool.setVisibility(View.VISIBLE);
        } else if (R.id.burst_lucky_gift_ll == view.getId()) {
            // Sends the chosen count in the current mode, shows the bubble animation for 2000 ms,
            // restarts the 5000 ms hide timer and closes the quantity list.
            bubbleFigureView.showBubbles(giftCount, 2000);
            mGiftPagerView.sendGift2(giftCount, giftMode);
            messageHandler.removeMessages(HIDE_SEND_GIFT_MSG);
            messageHandler.sendEmptyMessageDelayed(HIDE_SEND_GIFT_MSG, 5000L);
            hideGiftQuantity();
        } else if (R.id.ll_gift_tool == view.getId()) {
            mllGiftTool.setVisibility(View.INVISIBLE);
        } else if (R.id.iv_user_trends_add == view.getId()) {
            openPublishTrend();
        } else if (R.id.ll_tab_short_video == view.getId()) {
            // The first item decides the layout: the empty-state bean has no clipsId and gets a
            // linear layout, real clips get a two-column grid. With an empty list only the tab
            // header changes and the adapter keeps its previous content.
            try {
                if (shortVideoList != null && !shortVideoList.isEmpty()) {
                    // 获取第一个样式
                    ShortVideoListBean styleItem = (ShortVideoListBean) shortVideoList.get(0);
                    if (styleItem == null) {
                        return;
                    }
                    // 按照样式加载
                    if (styleItem.getClipsId() == null) {
                        mRvDataList.setLayoutManager(new LinearLayoutManager(mActivity));
                    } else {
                        mRvDataList.setLayoutManager(new GridLayoutManager(mActivity, 2));
                    }
                    userVideoAdapter.setList(shortVideoList);
                    if (hasMoreShortVideos) {
                        mRefreshLayout.a(true);
                    } else {
                        mRefreshLayout.a(false);
                    }

                    switchTab(4);
                } else {
                    switchTab(4);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    private void openPublishTrend(){
        // Opens the publish screen only when bindPhone, certification and imageVideo are all 2 in
        // the returned auth; any other combination shows the auth tip dialog, and a null auth or
        // any failure shows the permission-fail toast.
        ApiClient.checkLiveAuth(this, 4, new f<LiveAuth>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<LiveAuth> response) {
                LiveAuth liveAuth = response.c();
                if(liveAuth!=null){
                    if(liveAuth.bindPhone == 2
                            && liveAuth.certification == 2
                            && liveAuth.imageVideo == 2){
                        // 开放个人动态布局
                        Intent intent = new Intent(UserCenterActivity.this, PulishDynamicActivity.class);
                        startActivity(intent);
                    }else{
                        //弹窗警告
                        DialogUtils2.createAuthTipDialog(UserCenterActivity.this).show();
                    }
                }else{
                    ToastUtils.show(getApplicationContext(), getApplicationContext().getString(R.string.permission_fail_hint));
                }
            }

            @Override
            public void onLotusError(int retval, String retinfo) {
                super.onLotusError(retval, retinfo);
                ToastUtils.show(getApplicationContext(), getApplicationContext().getString(R.string.permission_fail_hint));
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<LiveAuth> response) {
                super.onError(response);
                ToastUtils.show(getApplicationContext(), getApplicationContext().getString(R.string.permission_fail_hint));
            }
        });
    }

    @Override
    public void a(j refreshLayout) {
        if (currentTab == 0) {
            if (hasMoreVideos) {
                loadUserVideos(true);
            }
        } else if (currentTab == 1) {
            if (hasMoreTrends) {
                loadTrends(false);
            }
        } else if (currentTab == 4) {
            if (hasMoreShortVideos) {
                // Short videos page by offset in steps of the page size 20: 0, then 20, then 40.
                shortVideoPage = shortVideoPage + 20;
                loadShortVideos();
            }
        } else {
            refreshLayout.l();
        }
    }

    @Override
    public void onRefresh(j refreshLayout) {
        // Video, trend and short-video paging are reset before initData reloads the profile and, through it,
        // every tab list.
        videoNextStart = 0;
        hasMoreVideos = false;

        hasMoreTrends = false;
        trendsNextPage = 0;
        shortVideoPage = 0;

        mRefreshLayout.a(false);
        initData();
    }

    /**
     * Child views of the first info panel, looked up once in initPannels.
     */
    private static class FirstPannelViews {
        TextView usernameView;
        ImageView vipIcon;
        TextView nicknameView;
        LinearLayout firstFlowLayout;
        TextView genderView;
        TextView constellationView;
        TextView levelView;
        TextView titleView;
        TextView certView;
        ImageView vipLevelIcon;
        ImageView anchorLevelIcon;
        ImageView nobleLevelIcon;
        TextView guildTagView;
        TextView locationView;
        TextView idView;
        TextView fansCountView;
        TextView followCountView;
        LinearLayout fansLayout;
        LinearLayout followsLayout;
        TextView reviewStateView;
    }

    /**
     * Child views of the second info panel: likes, dislikes, spent coins, tags and signature.
     */
    private static class SecondPannelViews {
        TextView likeView;
        TextView dislikeView;
        TextView ecoinView;
        FlowLayout tagFlowLayout;
        TextView signView;
    }

    /**
     * Switches both the follow icon and its label; true shows the followed state.
     */
    private void updateFollowButton(boolean followed) {
        if (followed) {
            mIvFollowIcon.setImageResource(R.drawable.icon_user_center_followed);
            mTvFollowText.setText(R.string.followed);
        } else {
            mIvFollowIcon.setImageResource(R.drawable.icon_user_center_follow);
            mTvFollowText.setText(R.string.follow);
        }
    }

    /**
     * Copies the profile into the header, tab counts and both panels. isSelf decides between the
     * owner's review labels and edit extras and the visitor's live badge, remark naming and VIP
     * icon.
     */
    private void bindUserInfo(User userInfo, boolean isNicknameCerting, boolean isAvatarCerting) {
        UserViewUtils.loadAvatar(mActivity, userInfo.getLogourl(), mIvUserPhoto);
        mGiftPagerView.setAnchorNick(userInfo.getNickname());
        mTvTitleName.setText(userInfo.getNickname());
        mTvTrends.setText("" + userInfo.getTrendsCount());
        // The video tab count adds live and audio counts, so 3 live and 2 audio recordings show
        // "5".
        mTvVideoCount.setText("" + (userInfo.getLiving_count() + userInfo.getAudio_count()));

        if (!isSelf) {
            // A live user gets the animated badge and the video shadow instead of the room label;
            // the badge animation is taken from the image view so pause and resume can control it.
            if (userInfo.getLiving() == 1) {
                mTvRoomState.setVisibility(View.GONE);
                mIvLivingAnim.setImageResource(R.drawable.personal_center_living_anim);
                livingAnimation = (AnimationDrawable) mIvLivingAnim.getDrawable();
                resumeLivingAnim();
                mllVideoShadow.setVisibility(View.VISIBLE);
            } else {
                mTvRoomState.setText(getString(R.string.room));
                mllVideoShadow.setVisibility(View.GONE);
                mTvRoomState.setVisibility(View.VISIBLE);
            }
        } else {
            mTvRoomState.setVisibility(View.GONE);
            mllVideoShadow.setVisibility(View.GONE);
            // Only the owner sees whether the nickname or avatar change is still under review.
            if (isNicknameCerting) {
                firstViews.reviewStateView.setVisibility(View.VISIBLE);
            } else {
                firstViews.reviewStateView.setVisibility(View.GONE);
            }
            if (isAvatarCerting) {
                maskAvatarTv.setVisibility(View.VISIBLE);
            } else {
                maskAvatarTv.setVisibility(View.GONE);
            }
        }
        // The owner's page shows the nickname as the main name and stores the editable fields in
        // extras for CenterUserInfoActivity.
        if (isSelf) {
            firstViews.usernameView.setText(userInfo.getNickname());
            firstViews.nicknameView.setVisibility(View.GONE);
            extras.putString("nickname", userInfo.getNickname());
            extras.putString("headimgurl", userInfo.getLogourl());
            extras.putString("sex", userInfo.getGender());
            extras.putString("city", userInfo.getLocation());
            extras.putString("description", userInfo.getSignature());
            extras.putString("birthday", userInfo.getBirthday());
            extras.putInt("anchor_level", userInfo.getAnchor_level());
            extras.putString("aclocation", userInfo.getAclocation());
            // 主播直播定位
            boolean acLocationType = UserPrefs.getInstance(mActivity).getBoolean("KEY_ANCHOR_LOCATION", false);
            extras.putBoolean("acloation_type", acLocationType);
            this.tags = (ArrayList<TagEntity>) userInfo.getTags();
            extras.putSerializable("extra_users_tags", tags);
            extras.putBoolean("extra_is_register", false);
        } else {
            firstViews.nicknameView.setVisibility(View.VISIBLE);
            // A visitor with a remark sees the remark as the main name and the nickname below it
            // using the nickname_pre format; without a remark the nickname is the main name.
            if (!TextUtils.isEmpty(userInfo.getRemarks())) {
                firstViews.nicknameView.setText(String.format(getString(R.string.nickname_pre), userInfo.getNickname()));
                firstViews.usernameView.setText(userInfo.getRemarks());
            } else {
                firstViews.nicknameView.setText("");
                firstViews.usernameView.setText(userInfo.getNickname());
            }
        }

        // The VIP icon is shown only to visitors, and only when vip equals 1.
        if (userInfo.getVip() == 1 && !isSelf) {
            firstViews.vipIcon.setVisibility(View.VISIBLE);
        } else {
            firstViews.vipIcon.setVisibility(View.GONE);
        }

        UserViewUtils.setGenderAgeBadge(firstViews.genderView, userInfo.getGender(), userInfo.getBirthday());
        UserViewUtils.setTextOrHide(firstViews.constellationView, userInfo.getBirthday());

        if (TextUtils.isEmpty(userInfo.getTitle_name())) {
            firstViews.titleView.setVisibility(View.GONE);
        } else {
            firstViews.titleView.setVisibility(View.VISIBLE);
            firstViews.titleView.setBackground(UserViewUtils.getTitleBackground(this, userInfo.getTitle_color()));
            firstViews.titleView.setText(userInfo.getTitle_name());
        }

        firstViews.levelView.setVisibility(View.VISIBLE);
        UserViewUtils.setUserBadge(firstViews.levelView, 1, userInfo.getLevel());
        UserViewUtils.setUserBadge(firstViews.vipLevelIcon, 2, userInfo.getVip_level());
        UserViewUtils.setUserBadge(firstViews.anchorLevelIcon, 3, userInfo.getAnchor_level());
        UserViewUtils.setUserBadge(firstViews.nobleLevelIcon, 5, userInfo.getNoble_level());

        // The guild tag is hidden when it is missing or has no name.
        if (userInfo.getGuild_tag() == null || TextUtils.isEmpty(userInfo.getGuild_tag().getName())) {
            firstViews.guildTagView.setVisibility(View.GONE);
        } else {
            firstViews.guildTagView.setVisibility(View.VISIBLE);
            firstViews.guildTagView.setText(userInfo.getGuild_tag().getName());
            if (!TextUtils.isEmpty(userInfo.getGuild_tag().getLevel())) {
                try {
                    // With a level the tag reads level followed by name, and only the level part
                    // is bold: level "Lv3" and name "Team" show as "Lv3Team" with the first three
                    // characters bold.
                    SpannableStringBuilder builder = new SpannableStringBuilder(userInfo.getGuild_tag().getLevel() + userInfo.getGuild_tag().getName());
                    builder.setSpan(new StyleSpan(Typeface.BOLD), 0, userInfo.getGuild_tag().getLevel().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    firstViews.guildTagView.setText(builder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Tag types 0 to 3 select the blue, red, green and yellow backgrounds; any other type
            // keeps whatever background the view already had.
            if (userInfo.getGuild_tag().getType() == 0) {
                firstViews.guildTagView.setBackgroundResource(R.drawable.shape_tag_union_blue_raduis7_bg);
            } else if (userInfo.getGuild_tag().getType() == 1) {
                firstViews.guildTagView.setBackgroundResource(R.drawable.shape_tag_union_red_raduis7_bg);
            } else if (userInfo.getGuild_tag().getType() == 2) {
                firstViews.guildTagView.setBackgroundResource(R.drawable.shape_tag_union_green_raduis7_bg);
            } else if (userInfo.getGuild_tag().getType() == 3) {
                firstViews.guildTagView.setBackgroundResource(R.drawable.shape_tag_union_yellow_raduis7_bg);
            }
        }
        UserViewUtils.setCertificationLabel(mActivity, firstViews.certView, userInfo.getCertification());
        // The anchor location is shown when present, otherwise the profile location.
        if (!TextUtils.isEmpty(userInfo.getAclocation())) {
            firstViews.locationView.setText(userInfo.getAclocation());
        } else {
            firstViews.locationView.setText(userInfo.getLocation());
        }

        // Falls back to the requested userId when the profile has no name.
        if (!TextUtils.isEmpty(userInfo.getName())) {
            firstViews.idView.setText(String.format(getString(R.string.id_pre), userInfo.getName()));
        } else {
            firstViews.idView.setText(String.format(getString(R.string.id_pre), userId));
        }

        firstViews.fansCountView.setText(String.valueOf(userInfo.getFans_count()));
        firstViews.followCountView.setText(String.valueOf(userInfo.getFollow_count()));
        secondViews.likeView.setText(String.valueOf(userInfo.getLike()));
        secondViews.dislikeView.setText(String.valueOf(userInfo.getDislike()));
        secondViews.ecoinView.setText(String.valueOf(userInfo.getSendecoin()));
        // An empty signature shows the hint text instead of a blank line.
        if (TextUtils.isEmpty(userInfo.getSignature())) {
            secondViews.signView.setText(getString(R.string.hint_signature));
        } else {
            secondViews.signView.setText(userInfo.getSignature());
        }

        // A null tag list clears the tag area; an empty one returns early in bindTags and leaves
        // earlier tags in place.
        this.tags = (ArrayList<TagEntity>) userInfo.getTags();
        if (tags != null) {
            bindTags();
        } else {
            secondViews.tagFlowLayout.removeAllViews();
        }
    }

    /**
     * Rebuilds the tag area with one inflated view per tag.
     */
    private void bindTags() {
        if (tags == null || tags.size() <= 0) {
            return;
        }
        secondViews.tagFlowLayout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_tag, null);
            TextView tv = view.findViewById(R.id.tv_tag);
            tv.setText(tags.get(i).getTagname());
            // Styles rotate every three tags: tags 0, 3, 6 use the first style, 1, 4, 7 the second
            // and 2, 5, 8 the third.
            switch (i % 3) {
                case 0:
                    tv.setBackgroundResource(R.drawable.shape_tag_bg_1);
                    tv.setTextColor(Color.parseColor("#FF7C7EFB"));
                    break;

                case 1:
                    tv.setBackgroundResource(R.drawable.shape_tag_bg_2);
                    tv.setTextColor(Color.parseColor("#FF67A5FF"));
                    break;

                case 2:
                default:
                    tv.setBackgroundResource(R.drawable.shape_tag_bg_3);
                    tv.setTextColor(Color.parseColor("#FF49DB85"));
                    break;
            }
            secondViews.tagFlowLayout.addView(view);
        }

    }

    /**
     * Creates the two pager pages and their view holders, and wires the remark, fans and follows
     * clicks.
     */
    private void initPannels() {
        // Pages are inflated only when still null, so the same views are reused if this runs
        // again.
        if (firstPannelView == null) {
            firstPannelView = LayoutInflater.from(mActivity).inflate(R.layout.view_user_center_pannel_first, null);
            firstPannelView.setBackgroundColor(Color.parseColor("#000000"));
        }
        if (secondPannelView == null) {
            secondPannelView = LayoutInflater.from(mActivity).inflate(R.layout.view_user_center_pannel_second, null);
            secondPannelView.setBackgroundColor(Color.parseColor("#000000"));
        }

        List<View> pannels = new ArrayList<>();
        pannels.add(firstPannelView);
        pannels.add(secondPannelView);

        pannelAdapter = new ViewPagerAdapter(pannels);
        mViewPager.setAdapter(pannelAdapter);
        // The indicator follows the pager, so it must be attached after the adapter is set.
        mPageIndicatorView.setViewPager(mViewPager);

        firstViews = new FirstPannelViews();
        firstViews.usernameView = firstPannelView.findViewById(R.id.tv_pannel_username);
        firstViews.vipIcon = firstPannelView.findViewById(R.id.iv_pannel_guanv);
        firstViews.nicknameView = firstPannelView.findViewById(R.id.tv_pannel_nickname);
        firstViews.firstFlowLayout = firstPannelView.findViewById(R.id.first_flowlayout);
        firstViews.genderView = firstPannelView.findViewById(R.id.user_gender_new_tv);
        firstViews.constellationView = firstPannelView.findViewById(R.id.user_constellation_new_tv);
        firstViews.levelView = firstPannelView.findViewById(R.id.user_level_new_tv);
        firstViews.titleView = firstPannelView.findViewById(R.id.user_title_tv);
        firstViews.vipLevelIcon = firstPannelView.findViewById(R.id.user_vip_level_new_iv);
        firstViews.anchorLevelIcon = firstPannelView.findViewById(R.id.user_anchor_level_new_iv);
        firstViews.nobleLevelIcon = firstPannelView.findViewById(R.id.user_noble_level_new_iv);
        firstViews.certView = firstPannelView.findViewById(R.id.official_cert_level_name_two);
        firstViews.guildTagView = firstPannelView.findViewById(R.id.tv_user_union_name1);
        firstViews.locationView = firstPannelView.findViewById(R.id.tv_user_location);
        firstViews.idView = firstPannelView.findViewById(R.id.tv_user_ID);
        firstViews.fansCountView = firstPannelView.findViewById(R.id.tv_user_fans_count);
        firstViews.followCountView = firstPannelView.findViewById(R.id.tv_user_follow_count);
        firstViews.fansLayout = firstPannelView.findViewById(R.id.ll_fans_layout);
        firstViews.followsLayout = firstPannelView.findViewById(R.id.ll_follows_layout);
        // 对应个人中心信息布局的审核状态标签
        firstViews.reviewStateView = firstPannelView.findViewById(R.id.nick_review_state);

        // Visitors tap the nickname line to edit their remark for this user; the result returns
        // under request 10.
        if (isSelf) {
            firstViews.nicknameView.setVisibility(View.GONE);
            firstViews.vipIcon.setVisibility(View.GONE);
        } else {
            firstViews.nicknameView.setVisibility(View.VISIBLE);
            firstViews.nicknameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userInfo != null) {
                        LogUtils2.onEvent("mine_set_remark");
                        Intent intent = new Intent(getApplicationContext(), RemarkActivity.class);
                        intent.putExtra("extra_key_user_nickname", userInfo.getNickname());
                        intent.putExtra("extra_key_user_remarks", userInfo.getRemarks());
                        intent.putExtra("extra_user_id", userInfo.getName());
                        if (!TextUtils.isEmpty(contactName)) {
                            intent.putExtra("extra_contact_name", contactName);
                        }
                        startActivityForResult(intent, 10);
                    }
                }

            });
        }
        // 粉丝
        firstViews.fansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fans and follows lists both open for this profile's name, once the profile
                // has loaded.
                if (userInfo != null) {
                    LogUtils2.onEvent("mine_fans");
                    Intent intent = new Intent(getApplicationContext(), FansActivity.class);
                    intent.putExtra("extra_user_id", userInfo.getName());
                    startActivity(intent);
                }
            }
        });
        // 关注
        firstViews.followsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userInfo != null) {
                    LogUtils2.onEvent("mine_followers");
                    Intent intent = new Intent(getApplicationContext(), AttentionActivity.class);
                    intent.putExtra("extra_user_id", userInfo.getName());
                    startActivity(intent);
                }
            }
        });

        secondViews = new SecondPannelViews();
        secondViews.likeView = secondPannelView.findViewById(R.id.tv_user_center_zan);
        secondViews.dislikeView = secondPannelView.findViewById(R.id.tv_user_center_cai);
        secondViews.ecoinView = secondPannelView.findViewById(R.id.tv_user_center_cost_ecoin);
        secondViews.tagFlowLayout = secondPannelView.findViewById(R.id.second_flowlayout);
        secondViews.signView = secondPannelView.findViewById(R.id.tv_user_center_sign);
        // 美化布局数据适配
        firstViews.nicknameView.setTextColor(Color.WHITE);
        firstViews.fansCountView.setTextColor(Color.WHITE);
        firstViews.followCountView.setTextColor(Color.WHITE);
        firstViews.usernameView.setTextColor(Color.WHITE);
        secondViews.likeView.setTextColor(Color.WHITE);
        secondViews.dislikeView.setTextColor(Color.WHITE);
        secondViews.ecoinView.setTextColor(Color.WHITE);
        secondViews.signView.setTextColor(Color.WHITE);
        firstViews.locationView.setTextColor(Color.parseColor("#B5B5B5"));
        firstViews.idView.setTextColor(Color.parseColor("#B5B5B5"));
    }

    /**
     * Reloads the first 20 images of this user from offset 0 and replaces imageList with them;
     * there is no paging for this tab.
     */
    private void loadPersonalImages() {
        try {
            PostRequest post = com.lzy.okgo.OkGo.b(ApiUrls.PERSONAL_IMAGE_LIST).tag(UserCenterActivity.this)
                    .params("name", userId).params("start", 0 + "")
                    .params("count", 20);

            post.executeLotus(new f<PersonalImageArrayEntity>() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<PersonalImageArrayEntity> response) {
                    PersonalImageArrayEntity imageArrayEntity = response.c();
                    if (isFinishing() || imageArrayEntity == null) {
                        return;
                    }
                    // The counter takes the server's total count, which can be larger than the 20
                    // images loaded.
                    mTvImageCount.setText(String.valueOf(imageArrayEntity.getCount()));
                    imageList.clear();
                    imageList.addAll(imageArrayEntity.getImages());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (isDestroyed()) {
                        return;
                    }
                    // The empty-state row and the adapter update are done in onFinish, after the
                    // list was refilled; the grid is updated only when tab 2 is showing.
                    if (imageList.size() <= 0) {
                        imageList.add(new PersonalImageEntity(3));
                    }
                    if (currentTab == 2) {
                        userVideoAdapter.setList(imageList);
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 加载直播动态
     */
    private void loadLiveNotices() {
        // Rebuilds liveNotices from scratch, marking each notice with show type 1, and clears it
        // on either error path. Its onFinish then chains to loadUserVideos(false) to append the
        // first video page.
        ApiClient.getInstance(mActivity).getLiveNoticeList(mActivity, 0, 1, userId, new f<LiveInfoEntityArray>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<LiveInfoEntityArray> response) {
                LiveInfoEntityArray liveInfoEntityArray = response.c();
                if (isFinishing() || liveInfoEntityArray == null) {
                    return;
                }
                liveNotices.clear();
                if (liveInfoEntityArray.getList() != null) {
                    for (LiveNoticeEntity item : liveInfoEntityArray.getList()) {
                        item.setShowType(1);
                        liveNotices.add(item);
                    }
                }
            }

            @Override
            public void onLotusError(int retval, String retinfo) {
                super.onLotusError(retval, retinfo);
                liveNotices.clear();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<LiveInfoEntityArray> response) {
                super.onError(response);
                liveNotices.clear();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()) {
                    return;
                }
                loadUserVideos(false);
            }
        });
    }

    /**
     * Appends one page of up to 20 videos to liveNotices, starting at videoNextStart; isInLoadMore
     * selects which refresh-layout call ends the request.
     */
    private void loadUserVideos(final boolean isInLoadMore) {
        Map<String, String> map = new HashMap<>(3);
        map.put("name", userId);
        map.put("start", videoNextStart + "");
        map.put("count", "20");

        ApiClient.getUserVideos(this, map, new f<UserVideoArrayEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<UserVideoArrayEntity> response) {
                UserVideoArrayEntity userVideoArrayEntity = response.c();
                if (isFinishing() || userVideoArrayEntity == null) {
                    return;
                }
                // The next start comes from the response, not from adding 20 locally.
                videoNextStart = userVideoArrayEntity.getNext();
                liveNotices.addAll(userVideoArrayEntity.getList());
                // Any non-empty page counts as more to come, so paging stops only after a page
                // comes back empty.
                hasMoreVideos = userVideoArrayEntity.getList().size() > 0;
                if (currentTab == 0) {
                    // Adds the "null" placeholder only when there are neither notices nor videos.
                    if (liveNotices.size() <= 0) {
                        liveNotices.add("null");
                    }
                    // 正在直播的视频放到第一位
                    for (int i = 0; i < liveNotices.size(); i++) {
                        // Each live video found is swapped into index 0. With [A, L1, B, L2], L1
                        // swaps first, giving [L1, A, B, L2], then L2 swaps, giving [L2, A, B,
                        // L1], so the last live video found ends up first.
                        if (liveNotices.get(i) instanceof UserVideoEntity) {
                            UserVideoEntity item = (UserVideoEntity) liveNotices.get(i);
                            if (item.isLiving()) {
                                if (i != 0) {
                                    Object temp = liveNotices.get(0);
                                    liveNotices.set(0, item);
                                    liveNotices.set(i, temp);
                                }
                            }
                        }
                    }
                    userVideoAdapter.setList(liveNotices);
                    mRefreshLayout.a(hasMoreVideos);
                }
            }

            @Override
            public void onLotusError(int retval, String retinfo) {
                super.onLotusError(retval, retinfo);
                if (mRefreshLayout != null) {
                    if (!isInLoadMore) {
                        mRefreshLayout.g();
                    } else {
                        mRefreshLayout.h();
                    }
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<UserVideoArrayEntity> response) {
                super.onError(response);
                if (mRefreshLayout != null) {
                    if (!isInLoadMore) {
                        mRefreshLayout.g();
                    } else {
                        mRefreshLayout.h();
                    }
                    mRefreshLayout.a(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mRefreshLayout != null) {
                    if (!isInLoadMore) {
                        mRefreshLayout.g();
                    } else {
                        mRefreshLayout.h();
                    }
                }
            }
        });
    }

    private void loadShortVideos() {
        // Requests 20 short videos from shortVideoPage; a page of 0 replaces both lists, any other
        // offset appends to them.
        ApiClient.getShortVideoList(this, userId, shortVideoPage, 20, new f<PageBean<ShortVideoListBean>>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<PageBean<ShortVideoListBean>> response) {
                        if (isFinishing() || response == null) {
                            return;
                        }
                        if (shortVideoPage == 0) {
                            shortVideoList.clear();
                            shortVideoCache.clear();
                        }
                        shortVideoList.addAll(response.c().getList());
                        shortVideoCache.addAll(response.c().getList());
                        // Leaves the empty bean so tab 4 still shows its empty state and picks the
                        // linear layout.
                        if (shortVideoList.size() <= 0) {
                            shortVideoList.add(new ShortVideoListBean());
                        }
                        hasMoreShortVideos = response.c().getNext() == -1 ? false : true;
                        if (currentTab == 4) {
                            // The first item decides the layout, as in the tab click: no clipsId
                            // means the empty-state bean and a linear layout, otherwise a
                            // two-column grid.
                            if (((ShortVideoListBean) shortVideoList.get(0)).getClipsId() == null) {
                                mRvDataList.setLayoutManager(new LinearLayoutManager(mActivity));
                            } else {
                                mRvDataList.setLayoutManager(new GridLayoutManager(mActivity, 2));
                            }
                            userVideoAdapter.setList(shortVideoList);
                            // A next value of -1 means there are no further pages. The control is
                            // only updated while tab 4 is showing.
                            mRefreshLayout.a(hasMoreShortVideos);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isFinishing()) {
                            mRefreshLayout.h();
                        }
                    }
                });

    }

    /**
     * 显示分享菜单
     */
    private void showShareSheet() {
        // Builds the profile share sheet. A visitor shares the viewed user with type 5 once the
        // profile is loaded, otherwise type 4 with empty logo, URL and name; the owner shares
        // their own profile with type 4.
        shareSheet = DialogUtils.createShareSheetBuilder(this).grid()
                .title(R.string.share)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        shareChannel = which;
                        int type;
                        String logo = "";
                        String url = "";
                        String name = "";
                        if (!isSelf) {
                            if (userInfo != null) {
                                logo = userInfo.getLogourl();
                                url = userInfo.getShare_url();
                                name = userInfo.getName();
                                type = 5;
                            } else {
                                type = 4;
                            }
                        } else {
                            logo = YZBApplication.getCurrentUser().getLogourl();
                            url = YZBApplication.getCurrentUser().getShare_url();
                            name = YZBApplication.getCurrentUser().getName();
                            type = 4;
                        }
                        // The title text used for sharing is whatever the header currently shows.
                        String[] shareTexts = ShareUtils.getShareTexts(mActivity, type, mTvTitleName.getText().toString(), "", name, "");
                        url = DialogUtils.buildShareUrl(url);
                        // The copy-URL entry copies the built share URL and returns without
                        // downloading a thumbnail.
                        if (shareChannel == R.id.menu_share_copy_url) {
                            ShareUtils.copyToClipboard(mActivity.getApplicationContext(), url);
                            return;
                        }
                        shareWithThumb(shareTexts[0], shareTexts[1], url, logo);
                    }
                }).build();
    }

    /**
     * 确认删除直播动态
     *
     * @param notice
     */
    private void confirmDeleteNotice(final LiveNoticeEntity notice) {
        // Deletion runs only after the user confirms, with a loading dialog from onStart until
        // onFinish or an error reply.
        DialogUtils2.createTitleConfirmDialog(this, R.string.dialog_title_confirm_delete_live_notice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiClient.getInstance(mActivity).deleteLiveNotice(notice.getNid(), mActivity, new f<String>() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(R.string.loading_data, false, false);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        if (isFinishing()) {
                            return;
                        }
                        // The notice is removed from both liveNotices and the adapter's current
                        // list before the redraw.
                        liveNotices.remove(notice);
                        userVideoAdapter.getList().remove(notice);
                        userVideoAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onLotusError(int retval, String retinfo) {
                        super.onLotusError(retval, retinfo);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
            }
        }).show();
    }

    /**
     * 确认认证后进入发布页
     */
    private void checkCertThenUpload() {
        // Asks the server for the user's certification state before any upload. A certified user
        // goes to the publish screen on tab 1 and to SelectPersonalImageActivity on every other
        // tab, a missing phone opens the binding dialog, and every other reply shows the
        // certification tip.
        com.lzy.okgo.OkGo.a(ApiUrls.USER_CERTIFICATION)
                .tag(this)
                .execute(new e<UserCertificationResult>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<UserCertificationResult> response) {
                        UserCertificationResult certResult = response.c();
                        if (isFinishing() || certResult == null) {
                            return;
                        }
                        if ("ok".equals(certResult.getRetval())) {
                            UserCertificationResult.ResultEntity result = certResult.getRetinfo();
                            if (result != null && result.isIs_cert()) {
                                if (currentTab == 1) {// 添加动态
                                    Intent intent = new Intent(getApplicationContext(),
                                            PulishDynamicActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mActivity, SelectPersonalImageActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                DialogUtils2.createCertificationTipDialog(mActivity).show();
                            }
                        } else if ("E_USER_PHONE_NOT_EXISTS".equals(certResult.getRetval())) {
                            showCertDialog();
                        } else if ("E_REAL_NAME_AUTHENTICATION_WAITING".equals(certResult.getRetval())) {
                            DialogUtils2.createCertificationTipDialog(mActivity).show();
                        } else {
                            DialogUtils2.createCertificationTipDialog(mActivity).show();
                        }
                    }
                });
    }

    private void showCertDialog() {
        // Created once with request code 111 and the certification URL read in initView.
        if (certDialog == null) {
            certDialog = DialogUtils2.createPhoneBindDialog(mActivity, 111, certificationUrl);
        }
        certDialog.show();
    }

    /**
     * 显示视频分享
     */
    private void showVideoShareSheet(final UserVideoEntity video) {
        // A new sheet is built for each video. Picking a channel downloads the video thumbnail and
        // falls back to the app's default share thumbnail when the download gives no file.
        videoShareSheet = DialogUtils.createShareSheetBuilder(mActivity).grid().title(R.string.share)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        final String[] shareTexts = ShareUtils.getShareTexts(mActivity, 14, video.getNickName(), video.getTitle(), video.getName(), "");
                        final String shareUrl = video.getShareUrl();

                        ShareUtils.downloadImage(video.getThumbUrl(), new FileCallback<File>() {
                            @Override
                            public void onResult(File result) {
                                String thumb;
                                if (result != null) {
                                    thumb = result.getAbsolutePath();
                                } else {
                                    thumb = mActivity.getFilesDir() + File.separator + FileConstants.SHARE_THUMB_NAME;
                                }
                                String videoUrl = DialogUtils.buildShareUrl(shareUrl);
                                ShareContent content = new ShareContent(shareTexts[0], shareTexts[1], videoUrl, thumb);
                                ShareUtils.share(mActivity, which, content, "video");
                            }
                        });

                    }
                }).build();
    }

    /**
     * 分享到第三方平台
     */
    private void shareWithThumb(final String title, final String content, final String url, final String logourl) {
        // The loading dialog is shown before the logo download starts in the background and
        // dismissed in onPostExecute after the share call; an empty result falls back to the
        // default share thumbnail file.
        showLoadingDialog(R.string.sharing, false, true);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                String thumb = "";
                if (params != null && params.length > 0) {
                    thumb = ShareUtils.downloadThumb(params[0]);
                }
                return thumb;
            }

            @Override
            protected void onPostExecute(String fileName) {
                super.onPostExecute(fileName);
                if (TextUtils.isEmpty(fileName)) {
                    fileName = mActivity.getFilesDir() + File.separator + FileConstants.SHARE_THUMB_NAME;
                }
                ShareContent shareContent = new ShareContent(title, content, url, fileName);
                ShareUtils.share(mActivity, shareChannel, shareContent, "video");
                dismissLoadingDialog();
            }
        }.execute(logourl);
    }

    /**
     * Offers permission changes for a video: public sends 0, private sends 2, and the paid option
     * opens SetLivePayActivity, whose result under request 102 sets 7 through setVideoMoney.
     */
    private void showPermissionSheet(final UserVideoEntity video) {
        LogUtils2.onEvent("mine_video_set_permission_button");
        permissionSheet = new com.cocosw.bottomsheet.BottomSheet.Builder(mActivity).sheet(R.menu.video_permission_awesome)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (video == null) {
                            return;
                        }
                        switch (which) {
                            case R.id.menu_public:
                                setVideoPermission(video, 0);
                                break;
                            case R.id.menu_private:
                                setVideoPermission(video, 2);
                                break;
                            case R.id.menu_money:
                                Intent intent = new Intent(mActivity, SetLivePayActivity.class);
                                startActivityForResult(intent, 102);
                                break;
                            default:
                                break;
                        }
                    }
                }).build();
        Menu menu = permissionSheet.getMenu();
        // Options that would repeat the current state are removed: a public video loses the public
        // item, a private video loses private and paid, and any other value loses paid. This reads
        // currentVideo, which the feed listener sets just before calling.
        if (currentVideo.getPermission() == 0) {
            menu.removeItem(R.id.menu_public);
        } else if (currentVideo.getPermission() == 2) {
            menu.removeItem(R.id.menu_private);
            menu.removeItem(R.id.menu_money);
        } else {
            menu.removeItem(R.id.menu_money);
        }
        permissionSheet.show();

        // Clears the field when the sheet closes, so the next call always builds a new sheet.
        permissionSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (permissionSheet != null) {
                    permissionSheet = null;
                }
            }
        });
    }

    /**
     * Offers share, delete and change-thumbnail actions for one of the owner's videos.
     */
    private void showVideoMenu(final UserVideoEntity video) {
        LogUtils2.onEvent("mine_video_menu_button");
        operationSheet = new com.cocosw.bottomsheet.BottomSheet.Builder(mActivity).sheet(R.menu.video_operation)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (video == null) {
                            return;
                        }
                        switch (which) {
                            case R.id.menu_share:
                                LogUtils2.onEvent("mine_video_menu_share");
                                showVideoShareSheet(video);
                                // showVideoShareSheet only builds the sheet, so it has to be shown
                                // right after.
                                videoShareSheet.show();
                                break;
                            case R.id.menu_remove:
                                LogUtils2.onEvent("mine_video_menu_delete");
                                confirmDeleteVideo(video);
                                break;
                            case R.id.menu_change_thumb:
                                LogUtils2.onEvent("mine_video_menu_set_thumb");
                                // The vid is saved before the photo sheet opens; the picked image
                                // then goes through requests 1 or 0, then 2, and is uploaded for
                                // this vid.
                                thumbVideoId = video.getVid();
                                thumbSheet.show();
                                break;
                            default:
                                break;
                        }
                    }
                }).build();
        operationSheet.show();
    }

    private void setVideoPermission(final UserVideoEntity video, final int permissionMode) {
        // On success the new permission is written into the video object and the list redrawn,
        // without reloading from the server.
        ApiClient.updateVideoPermission(mActivity, video.getVid(), permissionMode, "", new f<String>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (isFinishing()) {
                    return;
                }
                video.setPermission(permissionMode);
                userVideoAdapter.notifyDataSetChanged();
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }

    private void confirmDeleteVideo(final UserVideoEntity video) {
        // The dialog closes after the delete request has been started.
        deleteDialog = DialogUtils2.createMessageConfirmDialog(mActivity, getString(R.string.dialog_confirm_delete_video), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteVideo(video);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        deleteDialog.show();
    }

    private void deleteVideo(final UserVideoEntity video) {
        // Removes a video on the server, then from liveNotices, and decrements the logged-in
        // user's live count.
        if (video == null) {
            return;
        }
        com.lzy.okgo.OkGo.a(ApiUrls.VIDEO_REMOVE)
                .tag(this)
                .params("vid", video.getVid())
                .execute(new g<String>() {

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        if (isFinishing() || response.c() == null) {
                            return;
                        }
                        ToastUtils.showRes(mActivity, R.string.msg_remove_success);
                        liveNotices.remove(video);
                        // On the image tab the adapter keeps showing images; liveNotices is still
                        // updated for when tab 0 is opened again.
                        if (!isImageTab) {
                            userVideoAdapter.setList(liveNotices);
                        }

                        // The tab counter is recomputed from the logged-in user's counts: 4 live
                        // and 1 audio before deletion gives 3 + 1 = "4".
                        User user = YZBApplication.getCurrentUser();
                        if (user != null) {
                            user.setLiving_count(user.getLiving_count() - 1);
                            if (mTvVideoCount != null) {
                                mTvVideoCount.setText((user.getLiving_count() + user.getAudio_count()) + "");
                            }
                        }
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
    }

    private void setVideoMoney(String money) {
        LogUtils2.onEvent("mine_setting_video_money");
        // Uses currentVideo, which the feed listener set before the permission sheet opened; 7 is
        // sent together with the chosen amount.
        ApiClient.updateVideoPermission(mActivity, currentVideo.getVid(), 7, money, new f<String>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (isFinishing()) {
                    return;
                }
                currentVideo.setPermission(7);
                userVideoAdapter.notifyDataSetChanged();
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }

    private void loadContributors() {
        // Loads the top three contributors into the header's three avatar slots.
        ApiClient.getContributorTop(this, userId, 0, 3, new g<ContributorTopEntityArray>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<ContributorTopEntityArray> response) {
                ContributorTopEntityArray users = response.c();
                if (isFinishing() || users == null || users.getUsers() == null) {
                    return;
                }
                flList1.setVisibility(View.GONE);
                flList2.setVisibility(View.GONE);
                flList3.setVisibility(View.GONE);
                // All slots are hidden first and shown per returned user, so two users fill slots
                // one and two and leave the third hidden; users hidden from the list show the
                // mystery image instead of their avatar.
                for (int i = 0; i < users.getUsers().size() && i < 3; i++) {
                    if (i == 0) {
                        flList1.setVisibility(View.VISIBLE);
                        if (users.getUsers().get(i).getList_stealth()) {
                            ivList1.setImageResource(R.drawable.ic_mystery_man);
                        } else {
                            UserViewUtils.loadImage(mActivity, users.getUsers().get(i).getLogourl(), ivList1, R.drawable.ic_sister_header_error);
                        }
                    }
                    if (i == 1) {
                        flList2.setVisibility(View.VISIBLE);
                        if (users.getUsers().get(i).getList_stealth()) {
                            ivList2.setImageResource(R.drawable.ic_mystery_man);
                        } else {
                            UserViewUtils.loadImage(mActivity, users.getUsers().get(i).getLogourl(), ivList2, R.drawable.ic_sister_header_error);
                        }
                    }
                    if (i == 2) {
                        flList3.setVisibility(View.VISIBLE);
                        if (users.getUsers().get(i).getList_stealth()) {
                            ivList3.setImageResource(R.drawable.ic_mystery_man);
                        } else {
                            UserViewUtils.loadImage(mActivity, users.getUsers().get(i).getLogourl(), ivList3, R.drawable.ic_sister_header_error);
                        }
                    }
                }
            }
        });
    }

    /**
     * Marks the selected tab in the header and records it in currentTab. It does not change the
     * adapter or layout; callers do that themselves.
     */
    private void switchTab(int tab) {
        currentTab = tab;
        // All tab labels go back to 14 sp and all indicators are hidden first, so only the chosen
        // tab is enlarged to 20 sp and marked afterwards.
        mTvGiftName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvTrends.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvTrendsName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvVideoCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvVideoName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvImageCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvImageName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        shortVideoName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        mViewIndexTrends.setVisibility(View.INVISIBLE);
        mViewIndexVideo.setVisibility(View.INVISIBLE);
        mViewIndexImage.setVisibility(View.INVISIBLE);
        mViewIndexGift.setVisibility(View.INVISIBLE);
        shortVideoView.setVisibility(View.INVISIBLE);
        // Every tab except the image grid drops the image spacing decoration.
        if (tab != 2) {
            mRvDataList.removeItemDecoration(imageSpaceDecoration);
        }
        isImageTab = false;
        // The trends add button is hidden here and shown again only for the owner on tab 1; the
        // image add button is shown only for the owner on tab 2.
        mIvUserTrendsAdd.setVisibility(View.INVISIBLE);
        switch (tab) {
            case 0:
                imageAddBtn.setVisibility(View.GONE);
                mTvTrendsName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvGiftName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvImageName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                shortVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTabLlVideoid.setGravity(Gravity.LEFT);
                mTvVideoCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mTvVideoName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mViewIndexVideo.setVisibility(View.VISIBLE);
                break;
            case 1:
                imageAddBtn.setVisibility(View.GONE);
                mTvTrendsName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvGiftName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvImageName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                shortVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvTrends.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mTvTrendsName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mViewIndexTrends.setVisibility(View.VISIBLE);
                if (isSelf) {
                    mIvUserTrendsAdd.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (isSelf) {
                    imageAddBtn.setVisibility(View.VISIBLE);
                } else {
                    imageAddBtn.setVisibility(View.GONE);
                }
                mTvTrendsName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvGiftName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvImageName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                shortVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                isImageTab = true;
                mTabImage.setGravity(Gravity.LEFT);
                mTvImageCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mTvImageName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mViewIndexImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                imageAddBtn.setVisibility(View.GONE);
                mTvTrendsName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvGiftName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvImageName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                shortVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvGiftName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mTabLlGift.setGravity(Gravity.LEFT);
                mViewIndexGift.setVisibility(View.VISIBLE);
                break;
            case 4:
                imageAddBtn.setVisibility(View.GONE);
                mTvTrendsName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvGiftName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvImageName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                shortVideoName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                shortVideoName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                shortVideoLayout.setGravity(Gravity.LEFT);
                shortVideoView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Loads a page of trends; isRefresh resets the page and cursor and replaces the list,
     * otherwise the page is appended.
     */
    private void loadTrends(final boolean isRefresh) {
        if (isRefresh) {
            trendsNextPage = 0;
            trendsCursor = 0;
        }

        ApiClient.getUserTrends(trendsNextPage, userId, trendsCursor, new f<PageBean<FindEntity>>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<PageBean<FindEntity>> response) {
                if (isFinishing()) {
                    return;
                }
                if (response != null) {
                    if (isRefresh) {
                        trendsList.clear();
                    }
                    List<FindEntity> trendEntities = response.c().getList();
                    if (trendEntities != null && !trendEntities.isEmpty()) {
                        trendsList.addAll(trendEntities);
                    }
                    // The next page value and the more flag both come from the response count: a
                    // count of 45 with 40 trends loaded keeps paging on, and once 45 are loaded it
                    // stops.
                    trendsNextPage = response.c().getCount();
                    hasMoreTrends = (response.c().getCount() > trendsList.size());
                    mRefreshLayout.a(hasMoreTrends);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()) {
                    return;
                }
                // An empty result leaves the UserTrendsEntity(3) row so the tab shows its empty
                // state.
                if (trendsList.size() <= 0) {
                    trendsList.add(new UserTrendsEntity(3));
                }
                if (currentTab == 1) {
                    mRefreshLayout.a(hasMoreTrends);
                    userVideoAdapter.setList(trendsList);
                } else {
                    // When trends are not showing, the paging state of the tab that is showing is
                    // restored: hasMoreVideos for tab 0, hasMoreShortVideos for tab 4, and false
                    // for tabs 2 and 3.
                    mRefreshLayout.a(currentTab == 0 ? hasMoreVideos : currentTab == 4 && hasMoreShortVideos);
                }
                if (isRefresh) {
                    mRefreshLayout.g();
                } else {
                    mRefreshLayout.h();
                }
            }
        });
    }

    /**
     * Fills the quantity picker from preferences and wires its clicks to update the burst button
     * and start the hide timer.
     */
    private void initGiftQuantity() {
        // Any touch on the gift tool background hides it and consumes the event.
        mllGiftTool.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mllGiftTool.setVisibility(View.INVISIBLE);
                return true;
            }
        });
        // The quantities come from a comma-separated preference string, with a self-input entry
        // appended last.
        List<String> goodsQuantities = NumberFormatUtils.split(UserPrefs.getInstance(this).getString("key_param_goods_send_quantity"), ",");
        goodsQuantities.add(getString(R.string.self_input));
        giftQuantityAdapter = new StringAdapter(this, goodsQuantities);
        // The list is laid out in reverse, so the first quantity sits at the bottom next to the
        // send button and the self-input entry at the top.
        mRcvGiftQuantity.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        mRcvGiftQuantity.setAdapter(giftQuantityAdapter);
        giftQuantityAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a click position beyond the current item count.
                if (position < giftQuantityAdapter.getItemCount()) {
                    String giftQuantityStr = giftQuantityAdapter.getDataList().get(position);
                    if (getString(R.string.self_input).equals(giftQuantityStr)) {
                        showCustomGiftCount();
                    } else {
                        int giftQuantity = NumberFormatUtils.parseInt(giftQuantityStr, 1);
                        mBurstSendGiftText.setText(getResources().getText(R.string.send_continuous));
                        mSendGiftCountText.setText("" + giftQuantity);
                        // Quantities above 1 use the "lianSong" mode; a quantity of 1 sends in
                        // "normal" mode.
                        if (giftQuantity > 1) {
                            startGiftBurst(false, giftQuantity, "lianSong");
                        } else {
                            startGiftBurst(false, giftQuantity, "normal");
                        }
                    }
                    hideGiftQuantity();
                }
            }
        });
    }

    /**
     * Stops the hide timer while the count dialog is open; closing the dialog starts it again only
     * if none is pending.
     */
    private void showCustomGiftCount() {
        messageHandler.removeMessages(HIDE_SEND_GIFT_MSG);
        DialogUtils2.showGiftCountInputDialog(this, new DialogUtils2.GiftCountListener() {
            @Override
            public void submit(String content) {
                // Entries of 1 or less, such as 0 or -5, become a single send in normal mode;
                // larger counts use lianSong.
                int giftQuantity = NumberFormatUtils.parseInt(content, 1);
                if(giftQuantity <= 1){
                    mBurstSendGiftText.setText(getResources().getText(R.string.send_continuous));
                    mSendGiftCountText.setText("" + 1);
                    startGiftBurst(false, 1, "normal");
                } else {
                    mBurstSendGiftText.setText(getResources().getText(R.string.send_continuous));
                    mSendGiftCountText.setText("" + giftQuantity);
                    startGiftBurst(false, giftQuantity, "lianSong");
                }
            }

            @Override
            public void dismiss() {
                if (!messageHandler.hasMessages(HIDE_SEND_GIFT_MSG)) {
                    messageHandler.sendEmptyMessageDelayed(HIDE_SEND_GIFT_MSG, 5000L);
                }
            }
        });
    }

    private void startGiftBurst(boolean active, int startCount, String giftMode) {
        // Only stores the count and mode for the next burst tap and restarts the 5000 ms hide
        // countdown; nothing is sent here.
        giftCount = startCount;
        this.giftMode = giftMode;
        messageHandler.removeMessages(HIDE_SEND_GIFT_MSG);
        messageHandler.sendEmptyMessageDelayed(HIDE_SEND_GIFT_MSG, 5000L);
    }

    private void hideGiftQuantity() {
        mRcvGiftQuantity.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageHandler != null) {
            messageHandler.removeMessages(HIDE_SEND_GIFT_MSG);
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (giftPresenter != null) {
            giftPresenter.reset();
        }
        if (userVideoAdapter != null) {
            userVideoAdapter.onDestroy();
        }
    }

    /**
     * Static handler holding the activity only through a SoftReference, so queued messages do not
     * keep a finished activity in memory; handleMessage returns when the activity is gone or
     * finishing.
     */
    protected static class MessageHandler extends Handler {
        private SoftReference<UserCenterActivity> activityRef;

        public MessageHandler(UserCenterActivity activity) {
            activityRef = new SoftReference<UserCenterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            UserCenterActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Restores the idle gift controls: the prompt text, the hidden send container, the
            // visible gift icon and the pager's send button, with the count back to 1.
            if (msg.what == HIDE_SEND_GIFT_MSG) {
                if (activity.mSendGiftCountText != null) activity.mSendGiftCountText.setText(activity.getString(R.string.click_me));
                if (activity.mSendGiftContainer != null) activity.mSendGiftContainer.setVisibility(View.GONE);
                if (activity.mIvSendGift != null) activity.mIvSendGift.setVisibility(View.VISIBLE);
                if (activity.mGiftPagerView != null) activity.mGiftPagerView.setSendButtonVisible(true);
                activity.giftCount = 1;
            }
        }
    }

    // 礼物接口回调
    private GiftPagerView.GiftActionListener giftListener = new GiftPagerView.GiftActionListener() {
        @Override
        public void sendGift(final ChatGiftEntity chatGiftEntity, String convertViewString, int multi) {
            Map<String, String> params = new HashMap<>();
            params.put("goodsId", "" + chatGiftEntity.gdid);
            params.put("vid", userId);
            params.put("name", userId);
            params.put("number", chatGiftEntity.getGcnt() + "");
            params.put("type", "1");
            com.lzy.okgo.OkGo.b(ApiUrls.SEND_GIFT).tag(this).params(params)
                    .execute(new g<MyAssetEntity>() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<MyAssetEntity> response) {
                            MyAssetEntity myAssetEntity = response.c();
                            if (isFinishing() || myAssetEntity == null) {
                                return;
                            }
                            // The returned balances are written to preferences before
                            // refreshAccountText, so the pager shows the updated amounts.
                            UserPrefs.getInstance(mActivity).put("key_param_asset_barley_account", myAssetEntity.getBarley());
                            UserPrefs.getInstance(mActivity).put("key_param_asset_e_coin_account", myAssetEntity.getEcoin());
                            mGiftPagerView.refreshAccountText();
                            mGiftPagerView.resetSendCount();

                            String mode;
                            // A count above 1 plays as "remoteLianSong", a single gift as
                            // "normal".
                            if(chatGiftEntity.getGcnt() > 1){
                                mode = "remoteLianSong";
                            }else{
                                mode = "normal";
                            }
                            try {
                                giftPresenter.sendGiftRepeated(chatGiftEntity, mode ,chatGiftEntity.getGcnt());
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            loadGiftRecords();
                            loadFansOptions();
                        }

                        @Override
                        protected boolean enableErrorToast() {
                            return true;
                        }
                    });

        }

        @Override
        public void sendBurstNotification(ChatGiftEntity chatGiftEntity, String scoreStr, int total) {

        }

        @Override
        public void onBurstCountChanged(int maxLevel, ChatGiftEntity chatGiftEntity, String currentGoodName, int restTotal) {

        }

        @Override
        public void onLuckSingleShuaEnd(ChatGiftEntity chatGiftEntity, String ticketName, int ticket) {

        }

        // A gift was picked in the pager: the tool closes, count and mode reset to 1 and normal,
        // and the burst button replaces the gift icon. The quantity list appears for every item
        // except one whose anitype is 4, and the hide timer is started.
        @Override
        public void onUpdateView(GoodsEntity item) {
            mllGiftTool.setVisibility(View.INVISIBLE);
            giftMode = "normal";
            giftCount = 1;
            mSendGiftContainer.setVisibility(View.VISIBLE);
            mIvSendGift.setVisibility(View.INVISIBLE);
            mBurstSendGiftLayout.setVisibility(View.VISIBLE);
            if (item != null && item.getAnitype() != 4) {
                mRcvGiftQuantity.setVisibility(View.VISIBLE);
            }
            if (messageHandler != null) {
                messageHandler.sendEmptyMessageDelayed(HIDE_SEND_GIFT_MSG, 5000L);
            }
        }

        @Override
        public void onNameChanged(String name) {
        }

        @Override
        public void hideGiftBurst() {
            // Starts the hide countdown only when none is pending, so a running countdown is not
            // pushed back.
            if (messageHandler != null) {
                if (!messageHandler.hasMessages(HIDE_SEND_GIFT_MSG)) {
                    messageHandler.sendEmptyMessageDelayed(HIDE_SEND_GIFT_MSG, 5000L);
                }
            }
        }

        @Override
        public void hideRedPackBurst() {
            if (messageHandler != null) {
                if (!messageHandler.hasMessages(HIDE_SEND_GIFT_MSG)) {
                    messageHandler.sendEmptyMessageDelayed(HIDE_SEND_GIFT_MSG, 5000L);
                }
            }
        }

    };


    //动画处理
    public void resumeLivingAnim() {
        // livingAnimation is set only when bindUserInfo shows a visitor a user who is live, so
        // both methods do nothing on other pages.
        if (livingAnimation != null) {
            livingAnimation.start();
        }
    }

    public void pauseLivingAnim() {
        if (livingAnimation != null) {
            livingAnimation.stop();
        }
    }

    private void loadGiftRecords() {
        // Replaces giftList with the user's gift records; the empty-state row and the adapter
        // update happen in onFinish, and tab 3 keeps paging off.
        ApiClient.getUserGiftRecords(mActivity, userId, new e<UserGiftRecordeArray>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<UserGiftRecordeArray> response) {
                UserGiftRecordeArray recordeList = response.c();
                    // The list is cleared on every successful response, even when the new records
                    // cannot be used, so stale records never remain.
                    giftList.clear();
                    if (!isFinishing() && recordeList != null
                            && recordeList.getRetinfo() != null) {
                        giftList.addAll(recordeList.getRetinfo());
                    }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()) {
                    return;
                }
                if (giftList.size() <= 0) {
                    giftList.add(new UserGiftRecordEntity(3));
                }
                if (currentTab == 3) {
                    userVideoAdapter.setList(giftList);
                    //底部无分页
                    mRefreshLayout.a(false);
                }
                //刷新动画取消
                mRefreshLayout.g();
            }

            // 提示错误信息
            @Override
            public void onErrorInfo(String retval, String retinfo) {
                super.onErrorInfo(retval, retinfo);
                ToastUtils.show(getApplicationContext(),retinfo);
            }
        });
    }

    /**
     * Loads guard options for the gift pager on visitors' pages only; the same holder object is
     * kept and only its list is replaced.
     */
    public void loadGuardOptions() {
        if (isSelf) {
            return;
        }
        ApiClient.getGuardOptions(this, userId, new f<GuardOptionsEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<GuardOptionsEntity> response) {
                GuardOptionsEntity guard = response.c();
                if (guard != null) {
                    if (guardOptions == null) {
                        guardOptions = new GuardOptionsEntity();
                    }
                    guardOptions.setList(guard.getList());
                    mGiftPagerView.setmGuardOptions(guardOptions);
                }
            }

        });
    }

    /**
     * Loads fan club cost options for the gift pager on visitors' pages; an empty or missing cost
     * list leaves the pager unchanged.
     */
    private void loadFansOptions() {
        if (isSelf) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("anchorName", userId);
        ApiClient.getFansOptions(this, params, new f<FansOptionsEntity>() {

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<FansOptionsEntity> response) {
                final FansOptionsEntity entity = response.c();
                if (entity != null && entity.getCostList() != null && entity.getCostList().size() > 0) {
                    mGiftPagerView.setFansOptions(entity.getCostList(), entity.getFid());
                }
            }

        });
    }

    //监听评论或者点赞数量
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(LikeUpdateEvent message) {
        // Updates likes and replies of one trend in place when the event has type 3 and its
        // position is within trendsList; the item there is cast to FindEntity before the list is
        // redrawn.
        if (trendsList.size() > message.position && trendsList.get(message.position) != null) {
            if (message.type != 3) {
                return;
            }
            FindEntity findEntity1 = (FindEntity) trendsList.get(message.position);
            findEntity1.setLiked(message.liked);
            findEntity1.setLikes(message.likes);
            findEntity1.setReplies(message.replies);
            userVideoAdapter.notifyDataSetChanged();
        }

    }
}
