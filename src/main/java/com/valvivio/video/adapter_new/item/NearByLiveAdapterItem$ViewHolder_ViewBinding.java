/*
 * Connects NearByLiveAdapterItem.ViewHolder fields to the views of an inflated item layout.
 * ButterKnife finds this class by its name when the holder calls ButterKnife.bind, and unbind
 * clears the fields again.
 */
package com.valvivio.video.adapter_new.item;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.SelectableRoundImageView;

public class NearByLiveAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private NearByLiveAdapterItem.ViewHolder target;

  public NearByLiveAdapterItem$ViewHolder_ViewBinding(NearByLiveAdapterItem.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is missing or the view has a different type, ButterKnife
    // throws and names the field from the quoted description.
    target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.item_video_thumb, "field 'iv_thumb'", SelectableRoundImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tvNick'", AppCompatTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_user_distance, "field 'tvDistance'", AppCompatTextView.class);
    target.ivGuan = Utils.findRequiredViewAsType(source, R.id.user_guan, "field 'ivGuan'", AppCompatImageView.class);
    target.tvWatch = Utils.findRequiredViewAsType(source, R.id.tv_watch_count, "field 'tvWatch'", AppCompatTextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.video_status_tv, "field 'tvStatus'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    NearByLiveAdapterItem.ViewHolder target = this.target;
    // Nulling target first makes a second unbind throw instead of running again. Nulling the
    // fields afterwards makes the holder drop its references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_thumb = null;
    target.tvNick = null;
    target.tvDistance = null;
    target.ivGuan = null;
    target.tvWatch = null;
    target.tvStatus = null;
  }
}
