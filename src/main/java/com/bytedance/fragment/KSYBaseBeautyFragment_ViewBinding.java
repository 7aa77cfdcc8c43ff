/*
 * Binds KSYBaseBeautyFragment's views: the constructor finds each id in the given root and assigns
 * it into the matching package-visible field of the fragment. Utils.findRequiredViewAsType fails
 * with the quoted field name if an id is absent or has the wrong view type. unbind clears the
 * stored target and the same seven fields so the fragment stops referencing the views. A second
 * unbind throws because the target is already null.
 */
package com.bytedance.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class KSYBaseBeautyFragment_ViewBinding implements Unbinder {
  private KSYBaseBeautyFragment target;

  public KSYBaseBeautyFragment_ViewBinding(KSYBaseBeautyFragment target, View source) {
    this.target = target;

    target.tvSkin = Utils.findRequiredViewAsType(source, R.id.tv_skin, "field 'tvSkin'", TextView.class);
    target.seekbarSkin = Utils.findRequiredViewAsType(source, R.id.seekbar_skin, "field 'seekbarSkin'", SeekBar.class);
    target.tvWhite = Utils.findRequiredViewAsType(source, R.id.tv_white, "field 'tvWhite'", TextView.class);
    target.seekbarWhite = Utils.findRequiredViewAsType(source, R.id.seekbar_white, "field 'seekbarWhite'", SeekBar.class);
    target.ivRed = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'ivRed'", ImageView.class);
    target.tvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'tvRed'", TextView.class);
    target.seekbarRed = Utils.findRequiredViewAsType(source, R.id.seekbar_red, "field 'seekbarRed'", SeekBar.class);
  }

  @Override
  public void unbind() {
    KSYBaseBeautyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSkin = null;
    target.seekbarSkin = null;
    target.tvWhite = null;
    target.seekbarWhite = null;
    target.ivRed = null;
    target.tvRed = null;
    target.seekbarRed = null;
  }
}
