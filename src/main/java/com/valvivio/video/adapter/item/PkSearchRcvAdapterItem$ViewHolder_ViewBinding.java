/*
 * Attaches a PkSearchRcvAdapterItem.ViewHolder to its row views. The constructor looks up seven
 * views by id in the source view and stores them in the holder's fields, and unbind clears those
 * fields again. Every lookup is required, so a missing id or a view of the wrong class fails when
 * the binding is built, not later when a field is used.
 */
package com.valvivio.video.adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.MyUserPhoto;

public class PkSearchRcvAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private PkSearchRcvAdapterItem.ViewHolder target;

  public PkSearchRcvAdapterItem$ViewHolder_ViewBinding(PkSearchRcvAdapterItem.ViewHolder target,
      View source) {
    this.target = target;

    target.ivUserPhotp = Utils.findRequiredViewAsType(source, R.id.iv_user_photp, "field 'ivUserPhotp'", MyUserPhoto.class);
    target.tvName = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.tv_age, "field 'tvAge'", TextView.class);
    target.ivAuhtor = Utils.findRequiredViewAsType(source, R.id.iv_auhtor, "field 'ivAuhtor'", ImageView.class);
    target.tvAuhtorId = Utils.findRequiredViewAsType(source, R.id.tv_auhtor_id, "field 'tvAuhtorId'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.tvInvitePk = Utils.findRequiredViewAsType(source, R.id.tv_invite_pk, "field 'tvInvitePk'", TextView.class);
  }

  @Override
  public void unbind() {
    PkSearchRcvAdapterItem.ViewHolder target = this.target;
    // Unbinding works only once: the target reference is cleared first, so a second call throws
    // instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserPhotp = null;
    target.tvName = null;
    target.tvAge = null;
    target.ivAuhtor = null;
    target.tvAuhtorId = null;
    target.tvFans = null;
    target.tvInvitePk = null;
  }
}
