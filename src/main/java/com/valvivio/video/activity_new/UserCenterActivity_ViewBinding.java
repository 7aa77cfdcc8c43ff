/*
 * Fills the fields of a UserCenterActivity with views found under one root and keeps its own
 * references to the eighteen tappable views. The constructor looks each id up, casts it to the
 * field's class and stores it in the activity. For tappable views it also attaches a debouncing
 * listener and records the view in a field of this binding. unbind later walks the same two sets
 * in reverse roles: it nulls the activity's fields first, then uses the binding's references to
 * detach the listeners. A binding can be unbound once; target doubles as the "still bound" flag.
 */
package com.valvivio.video.activity_new;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rd.PageIndicatorView;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.view.CircleImageView;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.bubble.BubbleFigureView;

/**
 * Binds the user page's header, tabs, gift panel and list. Every bound tap goes to onViewClick,
 * which branches on the view id.
 */
public class UserCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is what makes a second unbind
   * call throw.
   */
  private UserCenterActivity target;

  /**
   * This and the seventeen View fields after it each hold one view that was given a click
   * listener. They are kept only so unbind can still reach those views after the activity's own
   * fields have been nulled.
   */
  private View ivGoBackView;

  private View tvRoomStateView;

  private View followIconView;

  private View llTabVideoView;

  private View llTabTrendsView;

  private View llTabGiftView;

  private View ivUserDataEditView;

  private View ivUserTrendsAddView;

  private View llTabImageView;

  private View ivShareView;

  private View ivSendGiftView;

  private View rlContributionView;

  /**
   * Holds the same object as target.mBurstSendGiftLayout, since both are assigned from the one
   * found view.
   */
  private View burstLuckyGiftLlView;

  private View llGiftToolView;

  private View llVideoShadowView;

  private View llUserChatView;

  private View llUserFollowView;

  private View llTabShortVideoView;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run.
   */
  public UserCenterActivity_ViewBinding(UserCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any root can be passed, such as an inflated view, not only the decor view. Each required
   * lookup throws IllegalStateException naming the field if the id is absent under source, and
   * castView throws if the view is of another class. A layout missing any of these ids therefore
   * fails here, not later with a NullPointerException.
   */
  public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
    this.target = target;

    // Reused for each tappable id, carrying the found view from lookup to cast, to this binding's
    // field and to setOnClickListener.
    View view;
    // The quoted text is used only in the exception message when the id is missing or the cast
    // fails.
    view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'mIvBack' and method 'onViewClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_go_back, "field 'mIvBack'", ImageView.class);
    ivGoBackView = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances and
    // re-enables it by posting to the main thread. A second tap on any of the views in this
    // constructor, before that post runs, is therefore dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view through unchanged; all eighteen listeners built in this
        // constructor call this same method.
        target.onViewClick(p0);
      }
    });
    // Views without a listener are found and cast in one call and get no field in this binding, so
    // unbind only nulls them on the activity.
    target.mIvUserPhoto = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'mIvUserPhoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_room_state, "field 'mTvRoomState' and method 'onViewClick'");
    target.mTvRoomState = Utils.castView(view, R.id.tv_room_state, "field 'mTvRoomState'", TextView.class);
    tvRoomStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The follow icon takes taps, while the follow text just below is bound without a listener.
    view = Utils.findRequiredView(source, R.id.follow_icon, "field 'mIvFollowIcon' and method 'onViewClick'");
    target.mIvFollowIcon = Utils.castView(view, R.id.follow_icon, "field 'mIvFollowIcon'", ImageView.class);
    followIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTvFollowText = Utils.findRequiredViewAsType(source, R.id.follow_text, "field 'mTvFollowText'", TextView.class);
    target.mTvTrends = Utils.findRequiredViewAsType(source, R.id.tv_trends_count, "field 'mTvTrends'", TextView.class);
    target.mTvVideoCount = Utils.findRequiredViewAsType(source, R.id.tv_video_count, "field 'mTvVideoCount'", TextView.class);
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_nickname, "field 'mTvTitleName'", TextView.class);
    target.mLLHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'mLLHeader'", LinearLayout.class);
    // Only the tab containers take taps. The index views and name texts that go with each tab are
    // bound separately without listeners.
    view = Utils.findRequiredView(source, R.id.ll_tab_video, "field 'mTabLlVideoid' and method 'onViewClick'");
    target.mTabLlVideoid = Utils.castView(view, R.id.ll_tab_video, "field 'mTabLlVideoid'", LinearLayout.class);
    llTabVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // findRequiredView without a class stores a plain View, so no cast can fail for this field.
    target.mViewIndexVideo = Utils.findRequiredView(source, R.id.view_index_video, "field 'mViewIndexVideo'");
    target.mTvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'mTvVideoName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab_trends, "field 'mTabLlTrends' and method 'onViewClick'");
    target.mTabLlTrends = Utils.castView(view, R.id.ll_tab_trends, "field 'mTabLlTrends'", LinearLayout.class);
    llTabTrendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab_gift, "field 'mTabLlGift' and method 'onViewClick'");
    target.mTabLlGift = Utils.castView(view, R.id.ll_tab_gift, "field 'mTabLlGift'", LinearLayout.class);
    llTabGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTvTrendsName = Utils.findRequiredViewAsType(source, R.id.tv_trends_name, "field 'mTvTrendsName'", TextView.class);
    target.mViewIndexGift = Utils.findRequiredView(source, R.id.view_index_gift, "field 'mViewIndexGift'");
    target.mTvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'mTvGiftName'", TextView.class);
    target.mRvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'mRvDataList'", RecyclerView.class);
    // This id is taken from the com.scmagic.footish R class rather than com.ccvideo's, but it is
    // still searched for under the same source root.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_user_data_edit, "field 'mIvEditData' and method 'onViewClick'");
    target.mIvEditData = Utils.castView(view, R.id.iv_user_data_edit, "field 'mIvEditData'", ImageView.class);
    ivUserDataEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Stored as the found View with no cast, as are mIvSendGift, contributionLayout, mllGiftTool
    // and mllVideoShadow below. The layout element behind these ids may be of any view class.
    view = Utils.findRequiredView(source, R.id.iv_user_trends_add, "field 'mIvUserTrendsAdd' and method 'onViewClick'");
    target.mIvUserTrendsAdd = view;
    ivUserTrendsAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mLlFloatingLayout = Utils.findRequiredViewAsType(source, R.id.ll_floating_button, "field 'mLlFloatingLayout'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_user_pannel, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicatorView = Utils.findRequiredViewAsType(source, R.id.page_indicate_view, "field 'mPageIndicatorView'", PageIndicatorView.class);
    // The gift pager, pager and page indicator are only bound here; this binding sets up no link
    // between them.
    target.mGiftPagerView = Utils.findRequiredViewAsType(source, R.id.gv_user_gift, "field 'mGiftPagerView'", GiftPagerView.class);
    target.mTvImageCount = Utils.findRequiredViewAsType(source, R.id.tv_image_count, "field 'mTvImageCount'", TextView.class);
    target.mViewIndexImage = Utils.findRequiredView(source, R.id.view_index_image, "field 'mViewIndexImage'");
    view = Utils.findRequiredView(source, R.id.ll_tab_image, "field 'mTabImage' and method 'onViewClick'");
    target.mTabImage = Utils.castView(view, R.id.ll_tab_image, "field 'mTabImage'", LinearLayout.class);
    llTabImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTvImageName = Utils.findRequiredViewAsType(source, R.id.tv_image_name, "field 'mTvImageName'", TextView.class);
    target.mIvLivingAnim = Utils.findRequiredViewAsType(source, R.id.iv_living_anim, "field 'mIvLivingAnim'", ImageView.class);
    target.mViewIndexTrends = Utils.findRequiredView(source, R.id.view_index_trends, "field 'mViewIndexTrends'");
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onViewClick'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_gift, "field 'mIvSendGift' and method 'onViewClick'");
    target.mIvSendGift = view;
    ivSendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Must be a BubbleFigureView or castView throws.
    target.bubbleFigureView = Utils.findRequiredViewAsType(source, R.id.bfv, "field 'bubbleFigureView'", BubbleFigureView.class);
    // Three frame layouts and three circle images are bound as slots 1 to 3. Each of the six is
    // looked up on its own, so every one of these ids must exist.
    target.flList1 = Utils.findRequiredViewAsType(source, R.id.fl_list1, "field 'flList1'", FrameLayout.class);
    target.flList2 = Utils.findRequiredViewAsType(source, R.id.fl_list2, "field 'flList2'", FrameLayout.class);
    target.flList3 = Utils.findRequiredViewAsType(source, R.id.fl_list3, "field 'flList3'", FrameLayout.class);
    target.ivList1 = Utils.findRequiredViewAsType(source, R.id.iv_list1, "field 'ivList1'", CircleImageView.class);
    target.ivList2 = Utils.findRequiredViewAsType(source, R.id.iv_list2, "field 'ivList2'", CircleImageView.class);
    target.ivList3 = Utils.findRequiredViewAsType(source, R.id.iv_list3, "field 'ivList3'", CircleImageView.class);
    // The contribution row takes taps through its outer layout. The slot views above have no
    // listener of their own in this binding.
    view = Utils.findRequiredView(source, R.id.rl_contribution, "field 'contributionLayout' and method 'onViewClick'");
    target.contributionLayout = view;
    rlContributionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.imageAddBtn = Utils.findRequiredViewAsType(source, R.id.user_center_image_add, "field 'imageAddBtn'", AppCompatImageView.class);
    target.maskAvatarTv = Utils.findRequiredViewAsType(source, R.id.review_mask, "field 'maskAvatarTv'", RelativeLayout.class);
    target.mAnimatorFlNotification = Utils.findRequiredViewAsType(source, R.id.animator_fl_notification, "field 'mAnimatorFlNotification'", ViewGroup.class);
    // Gets no listener. In this binding, taps in the gift area reach onViewClick only through
    // burst_lucky_gift_ll and ll_gift_tool.
    target.mSendGiftContainer = Utils.findRequiredView(source, R.id.rl_send_gift_container, "field 'mSendGiftContainer'");
    target.mSendGiftCountText = Utils.findRequiredViewAsType(source, R.id.send_lucky_gift_count, "field 'mSendGiftCountText'", TextView.class);
    target.mBurstSendGiftText = Utils.findRequiredViewAsType(source, R.id.tv_burst_send_text, "field 'mBurstSendGiftText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.burst_lucky_gift_ll, "field 'mBurstSendGiftLayout' and method 'onViewClick'");
    target.mBurstSendGiftLayout = Utils.castView(view, R.id.burst_lucky_gift_ll, "field 'mBurstSendGiftLayout'", LinearLayout.class);
    burstLuckyGiftLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gift_tool, "field 'mllGiftTool' and method 'onViewClick'");
    target.mllGiftTool = view;
    llGiftToolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mRcvGiftQuantity = Utils.findRequiredViewAsType(source, R.id.gift_quantity_list, "field 'mRcvGiftQuantity'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_video_shadow, "field 'mllVideoShadow' and method 'onViewClick'");
    target.mllVideoShadow = view;
    llVideoShadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // view1, view2 and layout1 are bound as plain Views under the ids shown, with no listener.
    target.view1 = Utils.findRequiredView(source, R.id.center_contribution_view, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.activity_user_center_view1, "field 'view2'");
    target.contributionLabel = Utils.findRequiredViewAsType(source, R.id.center_contribution_tv, "field 'contributionLabel'", AppCompatTextView.class);
    target.layout1 = Utils.findRequiredView(source, R.id.activity_user_center_layout1, "field 'layout1'");
    target.centerTabLayout = Utils.findRequiredView(source, R.id.user_center_tab_layout, "field 'centerTabLayout'");
    // Both the chat and follow entries must be CardView instances or the cast throws.
    view = Utils.findRequiredView(source, R.id.ll_user_chat, "field 'll_user_chat' and method 'onViewClick'");
    target.ll_user_chat = Utils.castView(view, R.id.ll_user_chat, "field 'll_user_chat'", CardView.class);
    llUserChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_follow, "field 'll_user_follow' and method 'onViewClick'");
    target.ll_user_follow = Utils.castView(view, R.id.ll_user_follow, "field 'll_user_follow'", CardView.class);
    llUserFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.chat_icon = Utils.findRequiredViewAsType(source, R.id.chat_icon, "field 'chat_icon'", ImageView.class);
    target.chat_text = Utils.findRequiredViewAsType(source, R.id.chat_text, "field 'chat_text'", TextView.class);
    target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
    // The app bar, collapsing toolbar, toolbar and status Space are plain required bindings
    // without listeners.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapseToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSpaceStatus = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mSpaceStatus'", Space.class);
    target.shortVideoCount = Utils.findRequiredViewAsType(source, R.id.tv_short_video_count, "field 'shortVideoCount'", AppCompatTextView.class);
    target.shortVideoName = Utils.findRequiredViewAsType(source, R.id.tv_short_video_name, "field 'shortVideoName'", TextView.class);
    target.shortVideoView = Utils.findRequiredView(source, R.id.view_index_short_video, "field 'shortVideoView'");
    // The last listener set up here; unbind also clears it last.
    view = Utils.findRequiredView(source, R.id.ll_tab_short_video, "field 'shortVideoLayout' and method 'onViewClick'");
    target.shortVideoLayout = Utils.castView(view, R.id.ll_tab_short_video, "field 'shortVideoLayout'", LinearLayout.class);
    llTabShortVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Must be called at most once per binding. Afterwards every view field listed below is null on
   * the activity, so any later code there that reads them gets null.
   */
  @Override
  public void unbind() {
    // Copying target to a local lets the rest of the method keep using it after this.target is
    // cleared.
    UserCenterActivity target = this.target;
    // A second call throws, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below so the guard above rejects any later call, even one made while
    // this call is still running.
    this.target = null;

    // Drops every field the constructor set, so the activity no longer holds references into the
    // view hierarchy.
    target.mIvBack = null;
    target.mIvUserPhoto = null;
    target.mTvRoomState = null;
    target.mIvFollowIcon = null;
    target.mTvFollowText = null;
    target.mTvTrends = null;
    target.mTvVideoCount = null;
    target.mTvTitleName = null;
    target.mLLHeader = null;
    target.mTabLlVideoid = null;
    target.mViewIndexVideo = null;
    target.mTvVideoName = null;
    target.mTabLlTrends = null;
    target.mTabLlGift = null;
    target.mTvTrendsName = null;
    target.mViewIndexGift = null;
    target.mTvGiftName = null;
    target.mRvDataList = null;
    target.mRefreshLayout = null;
    target.mIvEditData = null;
    target.mIvUserTrendsAdd = null;
    target.mLlFloatingLayout = null;
    target.mViewPager = null;
    target.mPageIndicatorView = null;
    target.mGiftPagerView = null;
    target.mTvImageCount = null;
    target.mViewIndexImage = null;
    target.mTabImage = null;
    target.mTvImageName = null;
    target.mIvLivingAnim = null;
    target.mViewIndexTrends = null;
    target.mIvShare = null;
    target.mIvSendGift = null;
    target.bubbleFigureView = null;
    target.flList1 = null;
    target.flList2 = null;
    target.flList3 = null;
    target.ivList1 = null;
    target.ivList2 = null;
    target.ivList3 = null;
    target.contributionLayout = null;
    target.imageAddBtn = null;
    target.maskAvatarTv = null;
    target.mAnimatorFlNotification = null;
    target.mSendGiftContainer = null;
    target.mSendGiftCountText = null;
    target.mBurstSendGiftText = null;
    target.mBurstSendGiftLayout = null;
    target.mllGiftTool = null;
    target.mRcvGiftQuantity = null;
    target.mllVideoShadow = null;
    target.view1 = null;
    target.view2 = null;
    target.contributionLabel = null;
    target.layout1 = null;
    target.centerTabLayout = null;
    target.ll_user_chat = null;
    target.ll_user_follow = null;
    target.chat_icon = null;
    target.chat_text = null;
    target.llTab = null;
    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mToolbar = null;
    target.mSpaceStatus = null;
    target.shortVideoCount = null;
    target.shortVideoName = null;
    target.shortVideoView = null;
    target.shortVideoLayout = null;

    // Listeners are removed through this binding's own references because the activity's fields
    // were already nulled above. Until this runs, each view keeps a listener that refers to the
    // activity.
    ivGoBackView.setOnClickListener(null);
    ivGoBackView = null;
    tvRoomStateView.setOnClickListener(null);
    tvRoomStateView = null;
    followIconView.setOnClickListener(null);
    followIconView = null;
    llTabVideoView.setOnClickListener(null);
    llTabVideoView = null;
    llTabTrendsView.setOnClickListener(null);
    llTabTrendsView = null;
    llTabGiftView.setOnClickListener(null);
    llTabGiftView = null;
    ivUserDataEditView.setOnClickListener(null);
    ivUserDataEditView = null;
    ivUserTrendsAddView.setOnClickListener(null);
    ivUserTrendsAddView = null;
    llTabImageView.setOnClickListener(null);
    llTabImageView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivSendGiftView.setOnClickListener(null);
    ivSendGiftView = null;
    rlContributionView.setOnClickListener(null);
    rlContributionView = null;
    burstLuckyGiftLlView.setOnClickListener(null);
    burstLuckyGiftLlView = null;
    llGiftToolView.setOnClickListener(null);
    llGiftToolView = null;
    llVideoShadowView.setOnClickListener(null);
    llVideoShadowView = null;
    llUserChatView.setOnClickListener(null);
    llUserChatView = null;
    llUserFollowView.setOnClickListener(null);
    llUserFollowView = null;
    llTabShortVideoView.setOnClickListener(null);
    llTabShortVideoView = null;
  }
}
