/*
 * Connects SearchActivity's fields to views in a layout tree and routes taps to it. The
 * two-argument constructor looks up each view by id, casts it to the field's type and assigns it.
 * For seven views it also sets a debouncing click listener that calls target.onViewClick. Those
 * seven views are kept in private fields so unbind can later detach their listeners. unbind clears
 * every bound field on the activity and each listener, and it works only once per binding.
 */
package com.valvivio.video.activity_new;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.flowlayout.TagFlowLayout;
import com.valvivio.video.view_new.EmptyLayout;

/**
 * Binds the search bar, the tag lists and the three result sections. Every bound tap goes to
 * onViewClick, which branches on the view id.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. Null marks a binding that has already been
   * cleared.
   */
  private SearchActivity target;

  /**
   * These seven references exist only for unbind. tv_search_btn and iv_clear_his have no activity
   * field, so these are the only handles to their listeners.
   */
  private View ivBackView;

  private View ivSearchCleanView;

  private View tvSearchUserMoreView;

  private View tvSearchLiveMoreView;

  private View tvSearchVideoMoreView;

  private View tvSearchBtnView;

  private View ivClearHisView;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run.
   */
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks the id, and the quoted text in the message names the
    // field and method that needed it. castView then throws if the view is not the field's type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'backBtn' and method 'onViewClick'");
    target.backBtn = Utils.castView(view, R.id.iv_back, "field 'backBtn'", AppCompatImageView.class);
    ivBackView = view;
    // ButterKnife's DebouncingOnClickListener drops any tap that lands before the main thread runs
    // the re-enable it posts after a click, so a quick double tap reaches onViewClick once. Every
    // listener here passes the tapped view, so onViewClick must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Bound as a plain View with no cast, as rootLayout is below, so any view class at that id is
    // accepted.
    target.searchBarLayout = Utils.findRequiredView(source, R.id.activity_search_et_layout, "field 'searchBarLayout'");
    view = Utils.findRequiredView(source, R.id.iv_search_clean, "field 'mIvSearchClean' and method 'onViewClick'");
    target.mIvSearchClean = Utils.castView(view, R.id.iv_search_clean, "field 'mIvSearchClean'", ImageView.class);
    ivSearchCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call, for fields that need no
    // listener.
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'mEtContent'", EditText.class);
    target.mLlSearchTags = Utils.findRequiredViewAsType(source, R.id.ll_history_label, "field 'mLlSearchTags'", LinearLayout.class);
    target.mTvHostText = Utils.findRequiredViewAsType(source, R.id.tv_hot_text, "field 'mTvHostText'", TextView.class);
    // mTvHisText is typed FrameLayout here, so the view at fl_his_text must be a FrameLayout or
    // the cast throws.
    target.mTvHisText = Utils.findRequiredViewAsType(source, R.id.fl_his_text, "field 'mTvHisText'", FrameLayout.class);
    target.mTvhistory = Utils.findRequiredViewAsType(source, R.id.tv_history_search, "field 'mTvhistory'", TextView.class);
    target.mTflHot = Utils.findRequiredViewAsType(source, R.id.tfl_hot, "field 'mTflHot'", TagFlowLayout.class);
    target.mTflHistory = Utils.findRequiredViewAsType(source, R.id.tfl_history, "field 'mTflHistory'", TagFlowLayout.class);
    target.mLlSearchResult = Utils.findRequiredViewAsType(source, R.id.ll_search_result, "field 'mLlSearchResult'", LinearLayout.class);
    target.userLabel = Utils.findRequiredViewAsType(source, R.id.search_result_layout_user, "field 'userLabel'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_search_user_more, "field 'userMore' and method 'onViewClick'");
    target.userMore = Utils.castView(view, R.id.tv_search_user_more, "field 'userMore'", AppCompatTextView.class);
    tvSearchUserMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mFlUserMore = Utils.findRequiredViewAsType(source, R.id.fl_user_more, "field 'mFlUserMore'", FrameLayout.class);
    target.liveLabel = Utils.findRequiredViewAsType(source, R.id.search_result_layout_live, "field 'liveLabel'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_search_live_more, "field 'liveMore' and method 'onViewClick'");
    target.liveMore = Utils.castView(view, R.id.tv_search_live_more, "field 'liveMore'", AppCompatTextView.class);
    tvSearchLiveMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mFlLiveMore = Utils.findRequiredViewAsType(source, R.id.fl_live_more, "field 'mFlLiveMore'", FrameLayout.class);
    target.videoLabel = Utils.findRequiredViewAsType(source, R.id.search_result_layout_recode, "field 'videoLabel'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_search_video_more, "field 'videoMore' and method 'onViewClick'");
    target.videoMore = Utils.castView(view, R.id.tv_search_video_more, "field 'videoMore'", AppCompatTextView.class);
    tvSearchVideoMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mFlVideoMore = Utils.findRequiredViewAsType(source, R.id.fl_video_more, "field 'mFlVideoMore'", FrameLayout.class);
    target.mRvUserList = Utils.findRequiredViewAsType(source, R.id.rv_user_list, "field 'mRvUserList'", RecyclerView.class);
    target.mRvLiveList = Utils.findRequiredViewAsType(source, R.id.rv_live_list, "field 'mRvLiveList'", RecyclerView.class);
    target.mRvVideoList = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'mRvVideoList'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    // This Space is androidx.legacy.widget.Space, so the view at status_view must be that class.
    target.mSpaceStatus = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mSpaceStatus'", Space.class);
    target.rootLayout = Utils.findRequiredView(source, R.id.activity_search_layout, "field 'rootLayout'");
    // Bound for its click only, with no field, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.tv_search_btn, "method 'onViewClick'");
    tvSearchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_his, "method 'onViewClick'");
    ivClearHisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before the field is cleared, so the rest of unbind can still reach the
    // activity.
    SearchActivity target = this.target;
    // A second call throws here, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity keeps no view references once the
    // binding is released.
    target.backBtn = null;
    target.searchBarLayout = null;
    target.mIvSearchClean = null;
    target.mEtContent = null;
    target.mLlSearchTags = null;
    target.mTvHostText = null;
    target.mTvHisText = null;
    target.mTvhistory = null;
    target.mTflHot = null;
    target.mTflHistory = null;
    target.mLlSearchResult = null;
    target.userLabel = null;
    target.userMore = null;
    target.mFlUserMore = null;
    target.liveLabel = null;
    target.liveMore = null;
    target.mFlLiveMore = null;
    target.videoLabel = null;
    target.videoMore = null;
    target.mFlVideoMore = null;
    target.mRvUserList = null;
    target.mRvLiveList = null;
    target.mRvVideoList = null;
    target.mEmptyLayout = null;
    target.mSpaceStatus = null;
    target.rootLayout = null;

    // Each anonymous listener captures target, so removing it stops the view from keeping the
    // activity reachable. After that, the binding's own view references are dropped too.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivSearchCleanView.setOnClickListener(null);
    ivSearchCleanView = null;
    tvSearchUserMoreView.setOnClickListener(null);
    tvSearchUserMoreView = null;
    tvSearchLiveMoreView.setOnClickListener(null);
    tvSearchLiveMoreView = null;
    tvSearchVideoMoreView.setOnClickListener(null);
    tvSearchVideoMoreView = null;
    tvSearchBtnView.setOnClickListener(null);
    tvSearchBtnView = null;
    ivClearHisView.setOnClickListener(null);
    ivClearHisView = null;
  }
}
