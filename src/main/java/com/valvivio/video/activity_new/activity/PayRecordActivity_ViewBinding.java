/*
 * Binds the pay record screen's views into the fields of a PayRecordActivity and routes taps on
 * the back icon to its onViewClick. The constructor looks up each view by id in source, and
 * ButterKnife's Utils throws if one is missing or has the wrong type, so the layout must contain
 * all of them. unbind reverses this work once: it nulls the fields, removes the click listener and
 * clears its own references, and a second call throws.
 */
package com.valvivio.video.activity_new.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.view.EmptyView;

public class PayRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how a repeated unbind is detected.
   */
  private PayRecordActivity target;

  /**
   * Kept only so unbind can remove the click listener installed on it.
   */
  private View backView;

  public PayRecordActivity_ViewBinding(final PayRecordActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mTotalAmountTv = Utils.findRequiredViewAsType(source, R.id.total_amount_tv, "field 'mTotalAmountTv'", TextView.class);
    target.mTotalMoneyTv = Utils.findRequiredViewAsType(source, R.id.total_amount_money_tv, "field 'mTotalMoneyTv'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTvTitle'", TextView.class);
    // Looked up as a plain View with no type check, since the field needs no subtype.
    target.mTotalView = Utils.findRequiredView(source, R.id.amount_total_ll, "field 'mTotalView'");
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
    backView = view;
    // ButterKnife's debouncing listener ignores further taps until the current one has been
    // dispatched, so a rapid double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PayRecordActivity target = this.target;
    // Copying target to a local and nulling the field first makes a second unbind fail before it
    // touches any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTotalAmountTv = null;
    target.mTotalMoneyTv = null;
    target.mEmptyView = null;
    target.mRefreshLayout = null;
    target.mTvTitle = null;
    target.mTotalView = null;

    // Removing the listener drops the back view's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
