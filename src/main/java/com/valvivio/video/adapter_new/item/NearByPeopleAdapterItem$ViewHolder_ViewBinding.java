/*
 * Connects NearByPeopleAdapterItem.ViewHolder fields to the views of an inflated item layout.
 * ButterKnife finds this class by its name when the holder calls ButterKnife.bind, and unbind
 * clears the fields again.
 */
package com.valvivio.video.adapter_new.item;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.SelectableRoundImageView;

public class NearByPeopleAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private NearByPeopleAdapterItem.ViewHolder target;

  public NearByPeopleAdapterItem$ViewHolder_ViewBinding(NearByPeopleAdapterItem.ViewHolder target,
      View source) {
    this.target = target;

    // Each view is required: a missing id or a view of a different type makes ButterKnife throw,
    // using the quoted field description in its message.
    target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'iv_thumb'", SelectableRoundImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tvNick'", AppCompatTextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", AppCompatTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_user_distance, "field 'tvDistance'", AppCompatTextView.class);
    target.ivChat = Utils.findRequiredViewAsType(source, R.id.iv_private_chat, "field 'ivChat'", AppCompatImageView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.people_layout, "field 'itemLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NearByPeopleAdapterItem.ViewHolder target = this.target;
    // target is nulled before the fields, so a second unbind throws instead of running again.
    // Nulling the fields lets the holder release the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_thumb = null;
    target.tvNick = null;
    target.tvGender = null;
    target.tvDistance = null;
    target.ivChat = null;
    target.itemLayout = null;
  }
}
