/*
 * Fills ReplyAdapterItem.ViewHolder's seven view fields from an inflated reply row and clears them
 * on unbind. The binding keeps its holder until unbind, which drops it and may be called only
 * once.
 */
package com.valvivio.video.activity_new.item;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.CircleImageView;

public class ReplyAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it to reject a repeat call.
   */
  private ReplyAdapterItem.ViewHolder target;

  public ReplyAdapterItem$ViewHolder_ViewBinding(ReplyAdapterItem.ViewHolder target,
      View source) {
    this.target = target;

    // Each view must exist under source with the given id and be of the given class, or the lookup
    // throws with the quoted field name in its message.
    target.ivUserLogo = Utils.findRequiredViewAsType(source, R.id.iv_user_logo, "field 'ivUserLogo'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", AppCompatTextView.class);
    // This id comes from the com.scmagic.footish resources, not from com.ccvideo like the others.
    target.tvUserGender = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.user_gender_tv, "field 'tvUserGender'", AppCompatTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time_reply, "field 'tvTime'", AppCompatTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_reply_comment, "field 'tvContent'", AppCompatTextView.class);
    target.trend_author = Utils.findRequiredViewAsType(source, R.id.trend_author, "field 'trend_author'", TextView.class);
    target.reply_layout = Utils.findRequiredViewAsType(source, R.id.reply_layout, "field 'reply_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReplyAdapterItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserLogo = null;
    target.tvUserName = null;
    target.tvUserGender = null;
    target.tvTime = null;
    target.tvContent = null;
    target.trend_author = null;
    target.reply_layout = null;
  }
}
