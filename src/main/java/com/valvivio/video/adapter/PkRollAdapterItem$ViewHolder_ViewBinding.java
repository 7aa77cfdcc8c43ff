/*
 * Binds the eight views of PkRollAdapterItem.ViewHolder from a row by id, and nulls them again on
 * unbind.
 */
package com.valvivio.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.MyUserPhoto;

public class PkRollAdapterItem$ViewHolder_ViewBinding implements Unbinder {
    private PkRollAdapterItem.ViewHolder target;

    /**
     * Each lookup is required, so a missing id or a mismatched view type fails as soon as the
     * holder is created.
     */
    public PkRollAdapterItem$ViewHolder_ViewBinding(PkRollAdapterItem.ViewHolder target, View source) {
        this.target = target;
        target.pkRoll = Utils.findRequiredViewAsType(source, R.id.pk_roll, "field 'pkRoll'", TextView.class);
        target.contributePhoto = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.contribute_photo, "field 'contributePhoto'", MyUserPhoto.class);
        target.pkGuard = Utils.findRequiredViewAsType(source, R.id.pk_guard, "field 'pkGuard'", ImageView.class);
        target.pkName = Utils.findRequiredViewAsType(source, R.id.pk_name, "field 'pkName'", TextView.class);
        target.userVipLevel = Utils.findRequiredViewAsType(source, R.id.user_vip_level, "field 'userVipLevel'", ImageView.class);
        target.userVipNoble = Utils.findRequiredViewAsType(source, R.id.user_vip_noble, "field 'userVipNoble'", ImageView.class);
        target.userGuardLevelTv = Utils.findRequiredViewAsType(source, R.id.user_guard_level_tv, "field 'userGuardLevelTv'", TextView.class);
        target.pkContribution = Utils.findRequiredViewAsType(source, R.id.pk_contribution, "field 'pkContribution'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Valid only once. After the first call target is null, so a repeat call throws instead of
        // clearing twice.
        PkRollAdapterItem.ViewHolder viewHolder = this.target;
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            viewHolder.pkRoll = null;
            viewHolder.contributePhoto = null;
            viewHolder.pkGuard = null;
            viewHolder.pkName = null;
            viewHolder.userVipLevel = null;
            viewHolder.userVipNoble = null;
            viewHolder.userGuardLevelTv = null;
            viewHolder.pkContribution = null;
        }
    }
}
