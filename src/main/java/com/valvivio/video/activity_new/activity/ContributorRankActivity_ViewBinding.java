/*
 * Binds the contributor rank screen's views into a ContributorRankActivity and routes taps on
 * back, the spike check box and the three tab containers to its onViewClick. Views are looked up
 * under one root and cast to each field's class. The five tappable views are also kept in this
 * binding so unbind can detach their listeners after clearing the activity's fields. Unbinding
 * works once; target going null marks it done.
 */
package com.valvivio.video.activity_new.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivatix.ui.view.RiceRollContributorView;
import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.view_new.EmptyLayout;

/**
 * Binds the contributor rank screen. The three tab containers, the spike check box and back all
 * go to onViewClick, which branches on the view id.
 */
public class ContributorRankActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and a second unbind throws because of that.
   */
  private ContributorRankActivity target;

  /**
   * This and the four View fields after it exist only so unbind can remove listeners from views
   * the activity no longer references.
   */
  private View ivCommonBackView;

  private View spikeCheckView;

  private View tab0View;

  private View tab1View;

  private View tab2View;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run.
   */
  public ContributorRankActivity_ViewBinding(ContributorRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException with the quoted description if the id is
   * missing under source. castView throws if the view is of another class, so a layout lacking any
   * id here fails during construction.
   */
  public ContributorRankActivity_ViewBinding(final ContributorRankActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_common_back, "field 'backBtn' and method 'onViewClick'");
    target.backBtn = Utils.castView(view, R.id.iv_common_back, "field 'backBtn'", AppCompatImageView.class);
    ivCommonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTitleTv'", TextView.class);
    // recyclerView, tvRank, tvValue, mRefreshLayout, spikeCB and rankLayout use ids from the
    // com.scmagic.footish R class; the other ids come from com.ccvideo's.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.tv_contributor_rank, "field 'tvRank'", AppCompatTextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.tv_contributor_value, "field 'tvValue'", AppCompatTextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // A CheckBox toggles its checked state before its click listener runs, so onViewClick sees the
    // new state. A tap dropped by the debouncer still toggles the box but does not reach
    // onViewClick.
    view = Utils.findRequiredView(source, com.scmagic.footish.R.id.spikeCheck, "field 'spikeCB' and method 'onViewClick'");
    target.spikeCB = Utils.castView(view, com.scmagic.footish.R.id.spikeCheck, "field 'spikeCB'", AppCompatCheckBox.class);
    spikeCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Day, week and year each have a text and a separate index view (index_0 to index_2). These
    // six are bound without listeners.
    target.dayTab = Utils.findRequiredViewAsType(source, R.id.tab_day, "field 'dayTab'", AppCompatTextView.class);
    target.dayView = Utils.findRequiredView(source, R.id.index_0, "field 'dayView'");
    target.weekTab = Utils.findRequiredViewAsType(source, R.id.tab_week, "field 'weekTab'", AppCompatTextView.class);
    target.weekView = Utils.findRequiredView(source, R.id.index_1, "field 'weekView'");
    target.yearTab = Utils.findRequiredViewAsType(source, R.id.tab_year, "field 'yearTab'", AppCompatTextView.class);
    target.yearView = Utils.findRequiredView(source, R.id.index_2, "field 'yearView'");
    target.titleLayout = Utils.findRequiredView(source, R.id.fl_common_title, "field 'titleLayout'");
    target.rootLayout = Utils.findRequiredView(source, R.id.contribute_rank_content_layout, "field 'rootLayout'");
    target.mRiceRollContributorView = Utils.findRequiredViewAsType(source, R.id.rice_roll_contributor_view, "field 'mRiceRollContributorView'", RiceRollContributorView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.rankLayout = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.rl_rank_layout, "field 'rankLayout'", RelativeLayout.class);
    // tab_0 to tab_2 get listeners but no field on the activity, so the description names only the
    // method. unbind has nothing to null for them and only removes the listener.
    view = Utils.findRequiredView(source, R.id.tab_0, "method 'onViewClick'");
    tab0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_1, "method 'onViewClick'");
    tab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_2, "method 'onViewClick'");
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local so the method can keep using the activity after this.target is cleared.
    ContributorRankActivity target = this.target;
    // Throws on a second call, since the first left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every activity field the constructor set, so the activity stops holding the view
    // hierarchy.
    target.backBtn = null;
    target.mTitleTv = null;
    target.recyclerView = null;
    target.tvRank = null;
    target.tvValue = null;
    target.mRefreshLayout = null;
    target.spikeCB = null;
    target.dayTab = null;
    target.dayView = null;
    target.weekTab = null;
    target.weekView = null;
    target.yearTab = null;
    target.yearView = null;
    target.titleLayout = null;
    target.rootLayout = null;
    target.mRiceRollContributorView = null;
    target.emptyLayout = null;
    target.rankLayout = null;

    // Listeners are removed through the binding's own references, the only ones left after the
    // activity fields were nulled.
    ivCommonBackView.setOnClickListener(null);
    ivCommonBackView = null;
    spikeCheckView.setOnClickListener(null);
    spikeCheckView = null;
    tab0View.setOnClickListener(null);
    tab0View = null;
    tab1View.setOnClickListener(null);
    tab1View = null;
    tab2View.setOnClickListener(null);
    tab2View = null;
  }
}
