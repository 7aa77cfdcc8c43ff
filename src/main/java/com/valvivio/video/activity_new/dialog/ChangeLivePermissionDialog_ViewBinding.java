/*
 * Binds ChangeLivePermissionDialog's fields to the views in its content layout. Taps on the cancel
 * and confirm texts are routed to the dialog's onClick through debouncing listeners. The dialog's
 * ButterKnife.bind(this) call creates this object. unbind, reached through releaseBindings, nulls
 * every field and detaches both listeners, and a second call throws.
 */
package com.valvivio.video.activity_new.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class ChangeLivePermissionDialog_ViewBinding implements Unbinder {
  private ChangeLivePermissionDialog target;

  /**
   * Both clickable views are kept so unbind can detach their listeners.
   */
  private View viewChangeCancel;

  private View viewChangeConfirm;

  public ChangeLivePermissionDialog_ViewBinding(final ChangeLivePermissionDialog target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a wrong view type fails during binding, and the
    // error names the field.
    target.etPreviousPrice = Utils.findRequiredViewAsType(source, R.id.et_previous_price, "field 'etPreviousPrice'", EditText.class);
    target.etNextPrice = Utils.findRequiredViewAsType(source, R.id.et_next_price, "field 'etNextPrice'", EditText.class);
    target.publicRb = Utils.findRequiredViewAsType(source, R.id.pubRB, "field 'publicRb'", RadioButton.class);
    target.privateRb = Utils.findRequiredViewAsType(source, R.id.priRB, "field 'privateRb'", RadioButton.class);
    target.payRb = Utils.findRequiredViewAsType(source, R.id.payRB, "field 'payRb'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.RbGroup, "field 'radioGroup'", RadioGroup.class);
    target.payLayout = Utils.findRequiredViewAsType(source, R.id.payLayout, "field 'payLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_change_cancel, "method 'onClick'");
    viewChangeCancel = view;
    // A debouncing listener drops a second tap that arrives before the first has been handled.
    // This keeps a quick double tap from reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both texts call the same onClick method, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_change_confirm, "method 'onClick'");
    viewChangeConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeLivePermissionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes unbind one-shot.
    this.target = null;

    target.etPreviousPrice = null;
    target.etNextPrice = null;
    target.publicRb = null;
    target.privateRb = null;
    target.payRb = null;
    target.radioGroup = null;
    target.payLayout = null;

    // Removing the listeners means a later tap cannot reach onClick after the fields are null.
    viewChangeCancel.setOnClickListener(null);
    viewChangeCancel = null;
    viewChangeConfirm.setOnClickListener(null);
    viewChangeConfirm = null;
  }
}
