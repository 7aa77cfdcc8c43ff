/*
 * Connects DemoActivity to its inflated views. The constructor looks up each required view by id,
 * stores it in the activity's fields, and routes taps on the back icon to onViewClick through a
 * debouncing listener. unbind reverses this exactly once, clearing the fields and the listener. A
 * second call throws.
 */
package com.valvivio.video.activity_new.demo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class DemoActivity_ViewBinding implements Unbinder {
  private DemoActivity target;

  /**
   * The back icon is kept here so unbind can remove the listener attached to it.
   */
  private View viewCommonBack;

  public DemoActivity_ViewBinding(final DemoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails here, with the quoted field name in the
    // error, instead of showing up later as a null.
    target.mTvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTvCommonTitle'", TextView.class);
    target.mTvTitleFunc = Utils.findRequiredViewAsType(source, R.id.tv_title_fun, "field 'mTvTitleFunc'", TextView.class);
    target.mIvTitleFunc = Utils.findRequiredViewAsType(source, R.id.iv_title_fun, "field 'mIvTitleFunc'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
    viewCommonBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DemoActivity target = this.target;
    // Reading target and nulling it first makes unbind one-shot: a repeat call sees null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCommonTitle = null;
    target.mTvTitleFunc = null;
    target.mIvTitleFunc = null;

    viewCommonBack.setOnClickListener(null);
    viewCommonBack = null;
  }
}
