/*
 * Binds each view field of a UserAdapterItem.ViewHolder to the view with the matching id inside
 * the item layout, and resolves its color field from a color resource. The constructor does all
 * lookups at once, and unbind clears the view references and can succeed only once per binding.
 */
package com.valvivio.video.activity_new.item;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.CircleImageView;

public class UserAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private UserAdapterItem.ViewHolder target;

  public UserAdapterItem$ViewHolder_ViewBinding(UserAdapterItem.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // requested class, and the quoted field name goes into that error message.
    target.ivUserPhoto = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'ivUserPhoto'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserSex = Utils.findRequiredViewAsType(source, R.id.tv_user_sex, "field 'tvUserSex'", TextView.class);
    target.tvUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'tvUserLevel'", TextView.class);
    target.tvUserSign = Utils.findRequiredViewAsType(source, R.id.tv_user_sign, "field 'tvUserSign'", TextView.class);
    target.tvUserDistance = Utils.findRequiredViewAsType(source, R.id.tv_user_distance, "field 'tvUserDistance'", TextView.class);
    target.ivUserAttention = Utils.findRequiredViewAsType(source, R.id.iv_user_attention, "field 'ivUserAttention'", AppCompatCheckedTextView.class);
    target.color = ContextCompat.getColor(source.getContext(), R.color.notice_subcribe_text_color_selector_footheels);
  }

  @Override
  public void unbind() {
    UserAdapterItem.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserPhoto = null;
    target.tvUserName = null;
    target.tvUserSex = null;
    target.tvUserLevel = null;
    target.tvUserSign = null;
    target.tvUserDistance = null;
    // The int color field is left as is, since a primitive holds no view reference.
    target.ivUserAttention = null;
  }
}
