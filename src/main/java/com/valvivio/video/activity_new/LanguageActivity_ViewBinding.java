/*
 * Binds LanguageActivity's status spacer, title, Complete text and list to its fields. It sends
 * clicks on the Complete text and the back icon to onViewClick through debounced listeners. unbind
 * nulls those fields and detaches both listeners, and throws if it is called a second time.
 */
package com.valvivio.video.activity_new;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  private View funcView;

  private View backView;

  public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
    this.target = target;

    View view;
    // Bound as a plain View because the field needs no more specific type.
    target.mViewStatus = Utils.findRequiredView(source, R.id.v_status_space, "field 'mViewStatus'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTvTitle'", TextView.class);
    // The Complete text is both a field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_title_fun, "field 'mTvFunc' and method 'onViewClick'");
    target.mTvFunc = Utils.castView(view, R.id.tv_title_fun, "field 'mTvFunc'", TextView.class);
    funcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRvList'", RecyclerView.class);
    // The back icon has no field; it only gets a listener, and the reference is kept so unbind can
    // remove it.
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LanguageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewStatus = null;
    target.mTvTitle = null;
    target.mTvFunc = null;
    target.mRvList = null;

    // Detaching the listeners drops their hold on the activity.
    funcView.setOnClickListener(null);
    funcView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
