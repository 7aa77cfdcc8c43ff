/*
 * Connects each field of PkRollView.ViewHolder to the view with the matching id inside a given
 * root view, and later drops those references. The constructor does every lookup at once, so the
 * holder is usable as soon as it returns. unbind is the only way to clear the fields, and each
 * binding may be unbound once because it clears its own target first.
 */
package com.valvivio.video.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class PkRollView$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The only link to the bound holder; it becomes null in unbind, which is how a repeated unbind
   * is detected.
   */
  private PkRollView.ViewHolder target;

  /**
   * The sixteen photo and list-icon fields are looked up with a type check, so an id that maps to
   * a different view class fails here rather than at first use. The two click areas are fetched as
   * plain View because only listeners are set on them. Any id missing from source makes
   * construction fail, with the field name in the message.
   */
  public PkRollView$ViewHolder_ViewBinding(PkRollView.ViewHolder target, View source) {
    this.target = target;

    target.ivPhoto4 = Utils.findRequiredViewAsType(source, R.id.iv_photo4, "field 'ivPhoto4'", MyUserPhoto.class);
    target.ivList4 = Utils.findRequiredViewAsType(source, R.id.iv_list4, "field 'ivList4'", ImageView.class);
    target.ivPhoto3 = Utils.findRequiredViewAsType(source, R.id.iv_photo3, "field 'ivPhoto3'", MyUserPhoto.class);
    target.ivList3 = Utils.findRequiredViewAsType(source, R.id.iv_list3, "field 'ivList3'", ImageView.class);
    target.ivPhoto2 = Utils.findRequiredViewAsType(source, R.id.iv_photo2, "field 'ivPhoto2'", MyUserPhoto.class);
    target.ivList2 = Utils.findRequiredViewAsType(source, R.id.iv_list2, "field 'ivList2'", ImageView.class);
    target.ivPhoto1 = Utils.findRequiredViewAsType(source, R.id.iv_photo1, "field 'ivPhoto1'", MyUserPhoto.class);
    target.ivList1 = Utils.findRequiredViewAsType(source, R.id.iv_list1, "field 'ivList1'", ImageView.class);
    target.ivOtherphoto4 = Utils.findRequiredViewAsType(source, R.id.iv_otherphoto4, "field 'ivOtherphoto4'", MyUserPhoto.class);
    target.ivOtherlist4 = Utils.findRequiredViewAsType(source, R.id.iv_otherlist4, "field 'ivOtherlist4'", ImageView.class);
    target.ivOtherphoto3 = Utils.findRequiredViewAsType(source, R.id.iv_otherphoto3, "field 'ivOtherphoto3'", MyUserPhoto.class);
    target.ivOtherlist3 = Utils.findRequiredViewAsType(source, R.id.iv_otherlist3, "field 'ivOtherlist3'", ImageView.class);
    target.ivOtherphoto2 = Utils.findRequiredViewAsType(source, R.id.iv_otherphoto2, "field 'ivOtherphoto2'", MyUserPhoto.class);
    target.ivOtherlist2 = Utils.findRequiredViewAsType(source, R.id.iv_otherlist2, "field 'ivOtherlist2'", ImageView.class);
    target.ivOtherphoto1 = Utils.findRequiredViewAsType(source, R.id.iv_otherphoto1, "field 'ivOtherphoto1'", MyUserPhoto.class);
    target.ivOtherlist1 = Utils.findRequiredViewAsType(source, R.id.iv_otherlist1, "field 'ivOtherlist1'", ImageView.class);
    target.pkRollView_left = Utils.findRequiredView(source, R.id.pkRollView_left, "field 'pkRollView_left'");
    target.pkRollView_right = Utils.findRequiredView(source, R.id.pkRollView_right, "field 'pkRollView_right'");
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field before clearing makes a second call reach the
    // exception instead of silently doing nothing.
    PkRollView.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto4 = null;
    target.ivList4 = null;
    target.ivPhoto3 = null;
    target.ivList3 = null;
    target.ivPhoto2 = null;
    target.ivList2 = null;
    target.ivPhoto1 = null;
    target.ivList1 = null;
    target.ivOtherphoto4 = null;
    target.ivOtherlist4 = null;
    target.ivOtherphoto3 = null;
    target.ivOtherlist3 = null;
    target.ivOtherphoto2 = null;
    target.ivOtherlist2 = null;
    target.ivOtherphoto1 = null;
    target.ivOtherlist1 = null;
    target.pkRollView_left = null;
    target.pkRollView_right = null;
  }
}
