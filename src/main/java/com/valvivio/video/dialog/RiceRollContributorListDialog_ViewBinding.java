/*
 * Connects the dialog's annotated fields and its onClick handler to the inflated layout when
 * ButterKnife.bind is called. The constructor looks up each required view, stores it in the
 * dialog, and attaches debouncing click listeners to the checkbox and the three tabs, all of which
 * call the dialog's onClick. unbind() sets those fields to null, removes the listeners, and throws
 * if it has already been called once.
 */
package com.valvivio.video.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.brivatix.ui.view.RiceRollContributorView;
import com.valvivio.video.view.recycler.PullToLoadView;

public class RiceRollContributorListDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind(); when this is null the bindings have already been cleared.
   */
  private RiceRollContributorListDialog target;

  private View spikeCheckView;

  private View tab0View;

  private View tab1View;

  private View tab2View;

  public RiceRollContributorListDialog_ViewBinding(final RiceRollContributorListDialog target,
      View source) {
    this.target = target;

    View view;
    // A required view throws at lookup when the layout lacks the id or the view has another type,
    // so a layout change fails at bind time instead of later.
    target.mRiceRollContributorView = Utils.findRequiredViewAsType(source, R.id.rice_roll_contributor_view, "field 'mRiceRollContributorView'", RiceRollContributorView.class);
    target.mTvTab_0 = Utils.findRequiredViewAsType(source, R.id.tab_text_0, "field 'mTvTab_0'", TextView.class);
    target.mTvTab_1 = Utils.findRequiredViewAsType(source, R.id.tab_text_1, "field 'mTvTab_1'", TextView.class);
    target.mTvTab_2 = Utils.findRequiredViewAsType(source, R.id.tab_text_2, "field 'mTvTab_2'", TextView.class);
    target.mViewIndex_0 = Utils.findRequiredView(source, R.id.index_0, "field 'mViewIndex_0'");
    target.mViewIndex_1 = Utils.findRequiredView(source, R.id.index_1, "field 'mViewIndex_1'");
    target.mViewIndex_2 = Utils.findRequiredView(source, R.id.index_2, "field 'mViewIndex_2'");
    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pulltoloadview, "field 'mPullToLoadView'", PullToLoadView.class);
    target.mRlRank = Utils.findRequiredView(source, com.scmagic.footish.R.id.rl_rank_layout, "field 'mRlRank'");
    target.tvRank = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.tv_contributor_rank, "field 'tvRank'", AppCompatTextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.tv_contributor_value, "field 'tvValue'", AppCompatTextView.class);
    target.rankLayout = Utils.findRequiredViewAsType(source, R.id.rank_layout, "field 'rankLayout'", LinearLayout.class);
    // One view serves as both the spikeCB field and an onClick source, so it is looked up once and
    // then cast to the checkbox type.
    view = Utils.findRequiredView(source, com.scmagic.footish.R.id.spikeCheck, "field 'spikeCB' and method 'onClick'");
    target.spikeCB = Utils.castView(view, com.scmagic.footish.R.id.spikeCheck, "field 'spikeCB'", AppCompatCheckBox.class);
    spikeCheckView = view;
    // ButterKnife's debouncing listener drops further clicks that arrive before the pending one
    // has been handled, so a quick double tap does not load twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_0, "method 'onClick'");
    tab0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_1, "method 'onClick'");
    tab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_2, "method 'onClick'");
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RiceRollContributorListDialog target = this.target;
    // A second unbind throws instead of failing silently on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRiceRollContributorView = null;
    target.mTvTab_0 = null;
    target.mTvTab_1 = null;
    target.mTvTab_2 = null;
    target.mViewIndex_0 = null;
    target.mViewIndex_1 = null;
    target.mViewIndex_2 = null;
    target.mPullToLoadView = null;
    target.mRlRank = null;
    target.tvRank = null;
    target.tvValue = null;
    target.rankLayout = null;
    target.spikeCB = null;

    // Removing the listeners stops the kept views from calling back into the dialog after it has
    // been unbound.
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
