/*
 * Connects MessageActivity's view fields to views found under a root view. The constructor looks
 * up each required id, casts the view to the field's type and stores it on the target. Six of
 * these views also get a debouncing listener that forwards taps to target.onClick. unbind nulls
 * every field and detaches every listener, and it can run once only. Two lookups use ids from
 * com.scmagic.footish.R rather than com.ccvideo.R.
 */
package com.valvivio.video.activity_new.activity.message;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.view_new.EmptyLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Binds the message list screen and its title bar. Every bound tap goes to onClick, which branches
 * on the view id.
 */
public class MessageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MessageActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener later.
   */
  private View ivCommonBackView;

  private View ivTitleClearView;

  private View ivTitleFriendsView;

  private View ivTitleFunView;

  private View tvCommonTitleView;

  private View ivTitleMsgView;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run.
   */
  public MessageActivity_ViewBinding(MessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws if an id is absent from the layout. The quoted text names the field
   * and method for that error.
   */
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_common_back, "field 'commonBackBtn' and method 'onClick'");
    // castView throws if the found view is not the field's type.
    target.commonBackBtn = Utils.castView(view, R.id.iv_common_back, "field 'commonBackBtn'", AppCompatImageView.class);
    ivCommonBackView = view;
    // ButterKnife's debouncing listener drops further taps until the main thread resets it, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_clear, "field 'commonCleanBtn' and method 'onClick'");
    target.commonCleanBtn = Utils.castView(view, R.id.iv_title_clear, "field 'commonCleanBtn'", AppCompatImageView.class);
    ivTitleClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_friends, "field 'mFriends' and method 'onClick'");
    target.mFriends = Utils.castView(view, R.id.iv_title_friends, "field 'mFriends'", AppCompatImageView.class);
    ivTitleFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_fun, "field 'mInviteFriends' and method 'onClick'");
    // Stored as a plain View, with no cast, unlike the other title icons.
    target.mInviteFriends = view;
    ivTitleFunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Found and cast in one step. It has no listener, so no view is kept for unbind.
    target.vStatusSpace = Utils.findRequiredViewAsType(source, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
    view = Utils.findRequiredView(source, R.id.tv_common_title, "field 'tvCommonTitle' and method 'onClick'");
    target.tvCommonTitle = Utils.castView(view, R.id.tv_common_title, "field 'tvCommonTitle'", AppCompatTextView.class);
    tvCommonTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_msg, "field 'icMsgFlag' and method 'onClick'");
    target.icMsgFlag = Utils.castView(view, R.id.iv_title_msg, "field 'icMsgFlag'", AppCompatImageView.class);
    ivTitleMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views from here on; none of them gets a click listener.
    target.clickTips = Utils.findRequiredViewAsType(source, R.id.double_click_tips, "field 'clickTips'", AppCompatTextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.commonTitleLayout = Utils.findRequiredView(source, R.id.fl_common_title, "field 'commonTitleLayout'");
    // These two ids come from com.scmagic.footish.R, so that package's layout ids must match this
    // layout.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // A second unbind fails here instead of nulling already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer holds the activity even before the fields are
    // emptied.
    this.target = null;

    // Nulls the same twelve fields the constructor set.
    target.commonBackBtn = null;
    target.commonCleanBtn = null;
    target.mFriends = null;
    target.mInviteFriends = null;
    target.vStatusSpace = null;
    target.tvCommonTitle = null;
    target.icMsgFlag = null;
    target.clickTips = null;
    target.emptyLayout = null;
    target.commonTitleLayout = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    // The listeners capture target, so removing them stops the views from keeping the activity
    // reachable.
    ivCommonBackView.setOnClickListener(null);
    ivCommonBackView = null;
    ivTitleClearView.setOnClickListener(null);
    ivTitleClearView = null;
    ivTitleFriendsView.setOnClickListener(null);
    ivTitleFriendsView = null;
    ivTitleFunView.setOnClickListener(null);
    ivTitleFunView = null;
    tvCommonTitleView.setOnClickListener(null);
    tvCommonTitleView = null;
    ivTitleMsgView.setOnClickListener(null);
    ivTitleMsgView = null;
  }
}
