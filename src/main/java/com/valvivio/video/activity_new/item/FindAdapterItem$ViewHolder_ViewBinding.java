/*
 * Looks up every view field of FindAdapterItem.ViewHolder by resource id inside the given root
 * view and assigns it, then on unbind sets each field back to null. The constructor has to run
 * with the inflated item view before the holder's fields are read, and unbind can succeed only
 * once for each binding object.
 */
package com.valvivio.video.activity_new.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.CircleImageView;

public class FindAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private FindAdapterItem.ViewHolder holder;

  /**
   * Each lookup searches source for the id and casts the view to the given class. ButterKnife's
   * helper fails with an exception quoting the field description when the id is absent or the view
   * has another type, so the layout must hold all nineteen ids.
   */
  public FindAdapterItem$ViewHolder_ViewBinding(FindAdapterItem.ViewHolder holder, View source) {
    this.holder = holder;

    holder.ivUserLogo = Utils.findRequiredViewAsType(source, R.id.iv_user_logo, "field 'ivUserLogo'", CircleImageView.class);
    holder.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", AppCompatTextView.class);
    // This id and the tv_time id come from the com.scmagic.footish R class, not com.ccvideo.R, so
    // the inflated layout must carry ids from both resource classes.
    holder.tvUserGender = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.user_gender_tv, "field 'tvUserGender'", AppCompatTextView.class);
    holder.llUserAttention = Utils.findRequiredViewAsType(source, R.id.ll_user_attention, "field 'llUserAttention'", LinearLayout.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.tv_time, "field 'tvTime'", AppCompatTextView.class);
    holder.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", AppCompatTextView.class);
    holder.tvDevelop = Utils.findRequiredViewAsType(source, R.id.tv_develop, "field 'tvDevelop'", AppCompatTextView.class);
    holder.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", AppCompatImageView.class);
    holder.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", AppCompatImageView.class);
    holder.flImage = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'flImage'", FrameLayout.class);
    holder.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    holder.tvLikes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tvLikes'", AppCompatTextView.class);
    holder.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", AppCompatTextView.class);
    holder.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", AppCompatImageView.class);
    holder.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", AppCompatImageView.class);
    holder.soloStatus = Utils.findRequiredViewAsType(source, R.id.solo_status, "field 'soloStatus'", AppCompatImageView.class);
    holder.ivUserSex = Utils.findRequiredViewAsType(source, R.id.iv_user_sex, "field 'ivUserSex'", AppCompatImageView.class);
    holder.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvUserAge'", AppCompatTextView.class);
    holder.llUserSexBg = Utils.findRequiredViewAsType(source, R.id.ll_user_sex_bg, "field 'llUserSexBg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The holder is copied to a local and the field is cleared before the views are nulled, so a
    // second unbind finds null and throws instead of clearing twice.
    FindAdapterItem.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    // Nulling every view field drops the holder's references into the item's view tree.
    holder.ivUserLogo = null;
    holder.tvUserName = null;
    holder.tvUserGender = null;
    holder.llUserAttention = null;
    holder.tvTime = null;
    holder.tvContent = null;
    holder.tvDevelop = null;
    holder.ivThumb = null;
    holder.ivVideo = null;
    holder.flImage = null;
    holder.rvImage = null;
    holder.tvLikes = null;
    holder.tvReply = null;
    holder.ivShare = null;
    holder.ivMore = null;
    holder.soloStatus = null;
    holder.ivUserSex = null;
    holder.tvUserAge = null;
    holder.llUserSexBg = null;
  }
}
