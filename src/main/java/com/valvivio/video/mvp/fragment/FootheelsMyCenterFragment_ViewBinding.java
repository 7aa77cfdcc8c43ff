/*
 * Binds the views of the personal-center fragment's layout to fields of that fragment, and routes
 * clicks on five of them to the fragment's single onClick method. The constructor looks up every
 * view in the given root and assigns it to the target's field. For each clickable view it also
 * keeps the view in a field of this binder, so that unbind can detach the listener later. unbind
 * may run only once: it clears the target's view fields and the listeners, then marks the binder
 * as spent.
 */
package com.valvivio.video.mvp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.MyUserPhoto;

import www.linwg.org.lib.LCardView;

public class FootheelsMyCenterFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the bindings; unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    private FootheelsMyCenterFragment target;

    /**
     * Views that carry click listeners, kept only so unbind can remove those listeners; the target
     * has no field for the message layout, so messageLayoutView is its only reference here.
     */
    private View ivBackView;
    private View ivSettingView;
    private View ivShareView;
    private View lCardViewClickView;
    private View messageLayoutView;

    public FootheelsMyCenterFragment_ViewBinding(final FootheelsMyCenterFragment target, View source) {
        this.target = target;

        // Each required lookup throws an exception naming the quoted field if the id is missing
        // from the layout or the view has another type, so a layout change fails at bind time
        // instead of leaving a null field.
        target.myUserPhoto = Utils.findRequiredViewAsType(source, R.id.my_user_photo, "field 'myUserPhoto'", MyUserPhoto.class);
        target.mineName = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'mineName'", TextView.class);
        // Some ids come from the com.scmagic.footish resource class and others from com.ccvideo;
        // the inflated layout must contain both sets.
        target.userGenderTv = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.user_gender_tv, "field 'userGenderTv'", TextView.class);
        target.userTitleTv = Utils.findRequiredViewAsType(source, R.id.user_title_tv, "field 'userTitleTv'", TextView.class);
        target.userLevelTv = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.user_level_tv, "field 'userLevelTv'", TextView.class);
        target.userVipLevelIv = Utils.findRequiredViewAsType(source, com.scmagic.footish.R.id.user_vip_level_iv, "field 'userVipLevelIv'", ImageView.class);
        target.userAnchorLevelIv = Utils.findRequiredViewAsType(source, R.id.user_anchor_level_iv, "field 'userAnchorLevelIv'", ImageView.class);
        target.userNobleLevelIv = Utils.findRequiredViewAsType(source, R.id.user_noble_level_iv, "field 'userNobleLevelIv'", ImageView.class);
        target.mineId = Utils.findRequiredViewAsType(source, R.id.mine_id, "field 'mineId'", TextView.class);
        target.mineFans = Utils.findRequiredViewAsType(source, R.id.mine_fans, "field 'mineFans'", TextView.class);
        target.mineAttention = Utils.findRequiredViewAsType(source, R.id.mine_attention, "field 'mineAttention'", TextView.class);
        target.mineFriends = Utils.findRequiredViewAsType(source, R.id.mine_friends, "field 'mineFriends'", TextView.class);
        target.certificationTv = Utils.findRequiredViewAsType(source, R.id.official_cert_level_name, "field 'certificationTv'", TextView.class);
        target.mLeftLl = Utils.findRequiredViewAsType(source, R.id.my_center_listview, "field 'mLeftLl'", RecyclerView.class);
        // Each clickable view is looked up once, cast into its field, remembered in this binder
        // and given a listener; the description names both the field and the method, so an error
        // for a missing id points at both.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_go_back, "field 'ivBack'", AppCompatImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, then passes the view to target.onClick, which tells the sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_settings, "field 'ivSetting' and method 'onClick'");
        target.ivSetting = Utils.castView(view, R.id.mine_settings, "field 'ivSetting'", AppCompatImageView.class);
        ivSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_share, "field 'ivShare' and method 'onClick'");
        target.ivShare = Utils.castView(view, R.id.mine_share, "field 'ivShare'", AppCompatImageView.class);
        ivShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivUnread = Utils.findRequiredViewAsType(source, R.id.iv_message_unread, "field 'ivUnread'", AppCompatImageView.class);
        target.mSpaceStatus = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mSpaceStatus'", Space.class);
        // Bound as a plain View with no type check, so a view of any type under this id is
        // accepted.
        target.rootLayout = Utils.findRequiredView(source, R.id.fu_rong_my_center_layout, "field 'rootLayout'");
        target.headBg = Utils.findRequiredViewAsType(source, R.id.fu_rong_my_center_head_bg, "field 'headBg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.cardview, "field 'lCardView' and method 'onClick'");
        target.lCardView = Utils.castView(view, R.id.cardview, "field 'lCardView'", LCardView.class);
        lCardViewClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.lCardView1 = Utils.findRequiredViewAsType(source, R.id.cardview1, "field 'lCardView1'", LCardView.class);
        target.messageIcon = Utils.findRequiredViewAsType(source, R.id.iv_message_icon, "field 'messageIcon'", AppCompatImageView.class);
        // Only a click route is bound here; no field of the target is set.
        view = Utils.findRequiredView(source, R.id.message_layout, "method 'onClick'");
        messageLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FootheelsMyCenterFragment target = this.target;
        // A second call throws instead of writing nulls into a fragment that may have been bound
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the fragment outlive its view hierarchy without holding on to
        // it.
        target.myUserPhoto = null;
        target.mineName = null;
        target.userGenderTv = null;
        target.userTitleTv = null;
        target.userLevelTv = null;
        target.userVipLevelIv = null;
        target.userAnchorLevelIv = null;
        target.userNobleLevelIv = null;
        target.mineId = null;
        target.mineFans = null;
        target.mineAttention = null;
        target.mineFriends = null;
        target.certificationTv = null;
        target.mLeftLl = null;
        target.ivBack = null;
        target.ivSetting = null;
        target.ivShare = null;
        target.ivUnread = null;
        target.mSpaceStatus = null;
        target.rootLayout = null;
        target.headBg = null;
        target.lCardView = null;
        target.lCardView1 = null;
        target.messageIcon = null;

        // Removing the listeners breaks each view's reference back to the target through the
        // anonymous listener classes.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivSettingView.setOnClickListener(null);
        ivSettingView = null;
        ivShareView.setOnClickListener(null);
        ivShareView = null;
        lCardViewClickView.setOnClickListener(null);
        lCardViewClickView = null;
        messageLayoutView.setOnClickListener(null);
        messageLayoutView = null;
    }
}
