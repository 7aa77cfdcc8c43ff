/*
 * Fills the trend row's ViewHolder with its fourteen views and clears them again. The constructor
 * looks up each id in the source view with a type check. unbind nulls the same fields and releases
 * the target, and calling it twice throws.
 */
package com.valvivio.video.adapter_new.item;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.SelectableRoundImageView;

/**
 * Keeps the holder only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class UserActivityAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private UserActivityAdapterItem.ViewHolder target;

  public UserActivityAdapterItem$ViewHolder_ViewBinding(UserActivityAdapterItem.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class throws with the field name, so every id listed here
    // must exist in the row layout.
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_activity_year, "field 'tvYear'", AppCompatTextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_activty_day, "field 'tvDay'", AppCompatTextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_activity_month, "field 'tvMonth'", AppCompatTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_activity_content, "field 'tvContent'", AppCompatTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_time, "field 'tvTime'", AppCompatTextView.class);
    target.flImage = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'flImage'", FrameLayout.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", AppCompatImageView.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", SelectableRoundImageView.class);
    // The image grid is bound as a plain RecyclerView; the row delegate sets its layout manager
    // and adapter later.
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tvLikes'", AppCompatTextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", AppCompatTextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", AppCompatImageView.class);
    target.soloStatus = Utils.findRequiredViewAsType(source, R.id.solo_status, "field 'soloStatus'", AppCompatImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    UserActivityAdapterItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so a repeat call hits the check above instead of
    // nulling the fields twice.
    this.target = null;

    target.tvYear = null;
    target.tvDay = null;
    target.tvMonth = null;
    target.tvContent = null;
    target.tvTime = null;
    target.flImage = null;
    target.ivVideo = null;
    target.ivThumb = null;
    target.rvImage = null;
    target.tvLikes = null;
    target.tvReply = null;
    target.ivShare = null;
    target.soloStatus = null;
    target.ivMore = null;
  }
}
