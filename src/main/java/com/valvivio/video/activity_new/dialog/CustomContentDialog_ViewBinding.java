/*
 * Links CustomContentDialog to its layout. The constructor binds the content text field and sends
 * taps on the cancel and confirm views to onClick through debouncing listeners. unbind clears the
 * field and both listeners once, and throws if called again.
 */
package com.valvivio.video.activity_new.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class CustomContentDialog_ViewBinding implements Unbinder {
  private CustomContentDialog target;

  /**
   * Both views are kept so unbind can remove their listeners.
   */
  private View viewCancel;

  private View viewConfirm;

  public CustomContentDialog_ViewBinding(final CustomContentDialog target, View source) {
    this.target = target;

    View view;
    // This lookup is required: the layout must contain tv_content as a TextView, or binding fails
    // with the quoted field name.
    target.TvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'TvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CustomContentDialog target = this.target;
    // Nulling target first makes a second unbind throw instead of touching views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.TvContent = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
