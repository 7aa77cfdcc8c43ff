/*
 * Binds PunishProgressView.ViewHolder in ButterKnife style: the constructor finds four views by id
 * in the source view and assigns them to the holder's fields, and unbind clears them.
 * findRequiredViewAsType fails if a view is missing or has another type, and it names the field in
 * its message.
 */
package com.valvivio.video.activity_new.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class PunishProgressView$ViewHolder_ViewBinding implements Unbinder {
  private PunishProgressView.ViewHolder target;

  public PunishProgressView$ViewHolder_ViewBinding(PunishProgressView.ViewHolder target,
      View source) {
    this.target = target;

    target.tvAllScore = Utils.findRequiredViewAsType(source, R.id.tv_all_score, "field 'tvAllScore'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.viewBg = Utils.findRequiredViewAsType(source, R.id.view_bg, "field 'viewBg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PunishProgressView.ViewHolder target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAllScore = null;
    target.progress = null;
    target.tvScore = null;
    target.viewBg = null;
  }
}
