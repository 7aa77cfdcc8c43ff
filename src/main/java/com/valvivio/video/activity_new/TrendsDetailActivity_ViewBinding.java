/*
 * Attaches TrendsDetailActivity's view fields to a layout tree. Taps on seven views go to
 * target.onViewClick through debouncing listeners: the user logo, follow state, develop text,
 * bottom_rl area, reply, likes and the common back arrow. The constructor resolves ids from two R
 * classes, com.ccvideo.R and com.scmagic.footish.R, and throws when a required view is missing or
 * of the wrong type. unbind may run once; it nulls each field that was set and strips the seven
 * listeners.
 */
package com.valvivio.video.activity_new;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.view.CircleImageView;
import com.valvivio.video.view_new.media2.IjkVideoView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Binds the trend detail screen's views. Every bound tap goes to onViewClick, which branches on
 * the view id.
 */
public class TrendsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private TrendsDetailActivity target;

  /**
   * These references are kept only so unbind can remove the listeners. iv_common_back has no
   * activity field, so ivCommonBackView is its only handle here.
   */
  private View ivUserLogoView;

  private View tvFollowStateView;

  private View tvDevelopView;

  private View bottomRlView;

  private View tvReplyView;

  private View tvLikesView;

  private View ivCommonBackView;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run.
   */
  public TrendsDetailActivity_ViewBinding(TrendsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrendsDetailActivity_ViewBinding(final TrendsDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step, and throws with the quoted field
    // description if either step fails.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'tvTitle'", AppCompatTextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", AppCompatImageView.class);
    // Views that also take taps are found with findRequiredView, described by both field and
    // method, and cast separately so the same view object can carry the listener.
    view = Utils.findRequiredView(source, R.id.iv_user_logo, "field 'ivUserLogo' and method 'onViewClick'");
    target.ivUserLogo = Utils.castView(view, R.id.iv_user_logo, "field 'ivUserLogo'", CircleImageView.class);
    ivUserLogoView = view;
    // Each listener passes the tapped view itself, so onViewClick has to branch on its id.
    // DebouncingOnClickListener drops a tap that comes before the re-enable it posted after the
    // previous click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", AppCompatTextView.class);
    // This id comes from com.scmagic.footish.R, not com.ccvideo.R, as do tv_time,
    // smart_refresh_layout and recycler_view below.
    target.tvUserGender = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.user_gender_tv, "field 'tvUserGender'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow_state, "field 'tvFollow' and method 'onViewClick'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow_state, "field 'tvFollow'", AppCompatTextView.class);
    tvFollowStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_develop, "field 'tvDevelop' and method 'onViewClick'");
    target.tvDevelop = Utils.castView(view, R.id.tv_develop, "field 'tvDevelop'", AppCompatTextView.class);
    tvDevelopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.tv_time, "field 'tvTime'", AppCompatTextView.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", AppCompatImageView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", AppCompatImageView.class);
    target.ijkVideoView = Utils.findRequiredViewAsType(source, R.id.ijk_player, "field 'ijkVideoView'", IjkVideoView.class);
    target.flImage = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'flImage'", FrameLayout.class);
    target.soloStatus = Utils.findRequiredViewAsType(source, R.id.solo_status, "field 'soloStatus'", AppCompatImageView.class);
    // bottom_rl, a RelativeLayout, takes taps like the reply and likes views bound after it.
    view = Utils.findRequiredView(source, R.id.bottom_rl, "field 'bottom_rl' and method 'onViewClick'");
    target.bottom_rl = Utils.castView(view, R.id.bottom_rl, "field 'bottom_rl'", RelativeLayout.class);
    bottomRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reply, "field 'tvReply' and method 'onViewClick'");
    target.tvReply = Utils.castView(view, R.id.tv_reply, "field 'tvReply'", AppCompatTextView.class);
    tvReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_likes, "field 'tvLikes' and method 'onViewClick'");
    target.tvLikes = Utils.castView(view, R.id.tv_likes, "field 'tvLikes'", AppCompatTextView.class);
    tvLikesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", AppCompatTextView.class);
    // These two must be a SmartRefreshLayout and a SwipeRecyclerView; a plain RecyclerView at
    // recycler_view would make the cast throw.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.recycler_view, "field 'mRefreshView'", SwipeRecyclerView.class);
    // Bound for the click only; the activity has no field for the back arrow.
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
    ivCommonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the nulling below still reaches the
    // activity.
    TrendsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field set in the constructor, so the activity holds no views after release.
    target.tvTitle = null;
    target.ivShare = null;
    target.ivUserLogo = null;
    target.tvUserName = null;
    target.tvUserGender = null;
    target.tvFollow = null;
    target.tvContent = null;
    target.tvDevelop = null;
    target.tvTime = null;
    target.rvImage = null;
    target.ivThumb = null;
    target.ivVideo = null;
    target.ijkVideoView = null;
    target.flImage = null;
    target.soloStatus = null;
    target.bottom_rl = null;
    target.tvReply = null;
    target.tvLikes = null;
    target.tvCommentNum = null;
    target.mRefreshLayout = null;
    target.mRefreshView = null;

    // Each listener closes over target, so it is removed before the view reference is dropped;
    // otherwise the view would keep the activity reachable.
    ivUserLogoView.setOnClickListener(null);
    ivUserLogoView = null;
    tvFollowStateView.setOnClickListener(null);
    tvFollowStateView = null;
    tvDevelopView.setOnClickListener(null);
    tvDevelopView = null;
    bottomRlView.setOnClickListener(null);
    bottomRlView = null;
    tvReplyView.setOnClickListener(null);
    tvReplyView = null;
    tvLikesView.setOnClickListener(null);
    tvLikesView = null;
    ivCommonBackView.setOnClickListener(null);
    ivCommonBackView = null;
  }
}
