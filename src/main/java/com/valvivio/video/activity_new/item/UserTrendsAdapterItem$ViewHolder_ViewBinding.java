/*
 * Connects each view field of UserTrendsAdapterItem.ViewHolder to the view with the matching id
 * under the given root, and unbind later clears them all. The constructor looks up every field at
 * once. A layout that lacks any of these ids, or holds one of the wrong class, therefore fails
 * during construction with a message naming the field. unbind may run only once: it drops the
 * target first, and a second call throws IllegalStateException.
 */
package com.valvivio.video.activity_new.item;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scmagic.footish.R;
import com.valvivio.video.view.SelectableRoundImageView;

public class UserTrendsAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private UserTrendsAdapterItem.ViewHolder target;

  public UserTrendsAdapterItem$ViewHolder_ViewBinding(UserTrendsAdapterItem.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required. ButterKnife's Utils throws IllegalStateException naming the quoted
    // field when the id is absent, and the typed form also checks the view's class.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", AppCompatTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_content, "field 'tvContent'", AppCompatTextView.class);
    target.tvDevelop = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_develop, "field 'tvDevelop'", AppCompatTextView.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.iv_thumb, "field 'ivThumb'", SelectableRoundImageView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.iv_video, "field 'ivVideo'", AppCompatImageView.class);
    target.flImage = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.fl_image, "field 'flImage'", FrameLayout.class);
    target.rvImage = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.tvLikes = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_likes, "field 'tvLikes'", AppCompatTextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_reply, "field 'tvReply'", AppCompatTextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.iv_share, "field 'ivShare'", AppCompatImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.iv_more, "field 'ivMore'", AppCompatImageView.class);
    // viewLastItem is kept as a plain View, so only its presence is checked, not its class.
    target.viewLastItem = Utils.findRequiredView(source, com.ccvideo.R.id.view_last_item, "field 'viewLastItem'");
    target.tvCheckStatus = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.checkStatusTv, "field 'tvCheckStatus'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    UserTrendsAdapterItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind hits the already-cleared check.
    this.target = null;

    target.tvTime = null;
    target.tvContent = null;
    target.tvDevelop = null;
    target.ivThumb = null;
    target.ivVideo = null;
    target.flImage = null;
    target.rvImage = null;
    target.tvLikes = null;
    target.tvReply = null;
    target.ivShare = null;
    target.ivMore = null;
    target.viewLastItem = null;
    target.tvCheckStatus = null;
  }
}
