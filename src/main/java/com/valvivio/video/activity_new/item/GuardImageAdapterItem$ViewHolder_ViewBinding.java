/*
 * Assigns the three view fields of GuardImageAdapterItem.ViewHolder by looking up their ids in the
 * item's root view, and nulls them again on unbind.
 */
package com.valvivio.video.activity_new.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class GuardImageAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private GuardImageAdapterItem.ViewHolder holder;

  public GuardImageAdapterItem$ViewHolder_ViewBinding(GuardImageAdapterItem.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    holder.ivGuardImage = Utils.findRequiredViewAsType(source, R.id.iv_guard_image, "field 'ivGuardImage'", ImageView.class);
    holder.guardShowLevel = Utils.findRequiredViewAsType(source, R.id.guard_show_level, "field 'guardShowLevel'", TextView.class);
    holder.tvGet = Utils.findRequiredViewAsType(source, R.id.tv_get, "field 'tvGet'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing holder first makes a repeated unbind throw IllegalStateException rather than clear
    // twice.
    GuardImageAdapterItem.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivGuardImage = null;
    holder.guardShowLevel = null;
    holder.tvGet = null;
  }
}
