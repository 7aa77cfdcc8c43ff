/*
 * Binds a MyCenterFragment's layout to its fields and click handler as a ButterKnife Unbinder. The
 * constructor finds each required view by id, casts it to the field's type and stores it on the
 * target. Seven views get a DebouncingOnClickListener that forwards to target.onClick, and those
 * views are also kept in this object's own fields, since several of them have no field on the
 * target. unbind may run only once: it clears the target's fields, then detaches the seven
 * listeners and drops the saved views.
 */
package com.valvivio.video.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.view.MyUserPhoto;

public class MyCenterFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings are already cleared.
     */
    private MyCenterFragment target;

    /**
     * These click views are kept here so unbind can remove their listeners even for views the
     * target never stores.
     */
    private View mineShareView;
    private View mineImageManagerView;
    private View mineSettingsView;
    private View mineMessageView;
    private View mineNobleView;
    private View cardView;
    private View mineFansGroupView;

    public MyCenterFragment_ViewBinding(MyCenterFragment target, View source) {
        this.target = target;

        // Each find throws when the id is missing from source; the quoted text only names the
        // field in that error, so a layout without any of these ids fails binding outright.
        target.myUserPhoto = Utils.findRequiredViewAsType(source, R.id.my_user_photo, "field 'myUserPhoto'", MyUserPhoto.class);
        View view;
        // One lookup serves both the field and the click binding, so both share the same view
        // instance.
        view = Utils.findRequiredView(source, R.id.mine_share, "field 'mineShare' and method 'onClick'");
        target.mineShare = Utils.castView(view, R.id.mine_share, "field 'mineShare'", ImageView.class);
        mineShareView = view;
        // The debouncing listener drops a click that follows another too closely, so one tap
        // reaches onClick once; every bound view calls the same onClick, which must tell them
        // apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mineName = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'mineName'", TextView.class);
        // A few ids come from a second R class, so those ids must also exist in the layout passed
        // as source.
        target.userGenderTv = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.user_gender_tv, "field 'userGenderTv'", TextView.class);
        target.userTitleTv = Utils.findRequiredViewAsType(source, R.id.user_title_tv, "field 'userTitleTv'", TextView.class);
        target.userLevelTv = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.user_level_tv, "field 'userLevelTv'", TextView.class);
        target.userVipLevelIv = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.user_vip_level_iv, "field 'userVipLevelIv'", ImageView.class);
        target.userAnchorLevelIv = Utils.findRequiredViewAsType(source, R.id.user_anchor_level_iv, "field 'userAnchorLevelIv'", ImageView.class);
        target.userNobleLevelIv = Utils.findRequiredViewAsType(source, R.id.user_noble_level_iv, "field 'userNobleLevelIv'", ImageView.class);
        target.userInfoLl = Utils.findRequiredViewAsType(source, R.id.user_info_ll, "field 'userInfoLl'", LinearLayout.class);
        target.mineId = Utils.findRequiredViewAsType(source, R.id.mine_id, "field 'mineId'", TextView.class);
        target.mineFans = Utils.findRequiredViewAsType(source, R.id.mine_fans, "field 'mineFans'", TextView.class);
        target.mineAttention = Utils.findRequiredViewAsType(source, R.id.mine_attention, "field 'mineAttention'", TextView.class);
        target.mineFriends = Utils.findRequiredViewAsType(source, R.id.mine_friends, "field 'mineFriends'", TextView.class);
        target.certificationTv = Utils.findRequiredViewAsType(source, R.id.official_cert_level_name, "field 'certificationTv'", TextView.class);
        target.mLeftLl = Utils.findRequiredViewAsType(source, R.id.my_center_listview, "field 'mLeftLl'", ListView.class);
        target.unreadMessage = Utils.findRequiredViewAsType(source, R.id.unread_message, "field 'unreadMessage'", TextView.class);
        // mineImageManager is stored as a plain View with no cast, so any view type with this id
        // binds.
        View view1 = Utils.findRequiredView(source, R.id.mine_image_manager, "field 'mineImageManager' and method 'onClick'");
        target.mineImageManager = view1;
        mineImageManagerView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // llMessage is likewise stored uncast.
        target.llMessage = Utils.findRequiredView(source, R.id.ll_message, "field 'llMessage'");
        target.iconVip = Utils.findRequiredViewAsType(source, R.id.icon_vip, "field 'iconVip'", ImageView.class);
        target.maskAvatarTv = Utils.findRequiredViewAsType(source, R.id.review_mask, "field 'maskAvatarTv'", TextView.class);
        target.maskNameTv = Utils.findRequiredViewAsType(source, R.id.nick_review_state, "field 'maskNameTv'", TextView.class);
        target.fansLayout = Utils.findRequiredViewAsType(source, R.id.fans_layout, "field 'fansLayout'", ViewGroup.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        // The settings, message, noble, card and fans group views are bound for clicks only; this
        // object's fields are their only references here.
        view = Utils.findRequiredView(source, R.id.mine_settings, "method 'onClick'");
        mineSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_message, "method 'onClick'");
        mineMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_noble, "method 'onClick'");
        mineNobleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cardview, "method 'onClick'");
        cardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_fans_group, "method 'onClick'");
        mineFansGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MyCenterFragment target = this.target;
        // A second unbind throws instead of running the detach steps again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before its fields are cleared.
        this.target = null;

        // Clearing the fields lets the fragment drop its views; code that reads them afterwards
        // sees null.
        target.myUserPhoto = null;
        target.mineShare = null;
        target.mineName = null;
        target.userGenderTv = null;
        target.userTitleTv = null;
        target.userLevelTv = null;
        target.userVipLevelIv = null;
        target.userAnchorLevelIv = null;
        target.userNobleLevelIv = null;
        target.userInfoLl = null;
        target.mineId = null;
        target.mineFans = null;
        target.mineAttention = null;
        target.mineFriends = null;
        target.certificationTv = null;
        target.mLeftLl = null;
        target.unreadMessage = null;
        target.mineImageManager = null;
        target.llMessage = null;
        target.iconVip = null;
        target.maskAvatarTv = null;
        target.maskNameTv = null;
        target.fansLayout = null;
        target.mRefreshLayout = null;

        // Removing the listeners stops the views from calling onClick on a fragment that is no
        // longer bound.
        mineShareView.setOnClickListener(null);
        mineShareView = null;
        mineImageManagerView.setOnClickListener(null);
        mineImageManagerView = null;
        mineSettingsView.setOnClickListener(null);
        mineSettingsView = null;
        mineMessageView.setOnClickListener(null);
        mineMessageView = null;
        mineNobleView.setOnClickListener(null);
        mineNobleView = null;
        cardView.setOnClickListener(null);
        cardView = null;
        mineFansGroupView.setOnClickListener(null);
        mineFansGroupView = null;
    }
}
