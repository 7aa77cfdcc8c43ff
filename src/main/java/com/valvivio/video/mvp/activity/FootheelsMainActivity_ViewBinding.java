/*
 * Binds the views of FootheelsMainActivity. The constructor looks up six views by id under the
 * given root view and stores them in the activity's fields. ButterKnife's findRequiredView and
 * findRequiredViewAsType throw if a view is absent or of the wrong type. unbind clears those
 * fields and the stored target, so each binding can be released once.
 */
package com.valvivio.video.mvp.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.valvivio.video.view.NoSlideViewPager;

public class FootheelsMainActivity_ViewBinding implements Unbinder {
    private FootheelsMainActivity target;

    public FootheelsMainActivity_ViewBinding(FootheelsMainActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_footheels_tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_footheels_view_pager, "field 'viewPager'", NoSlideViewPager.class);
        target.centerButton = Utils.findRequiredViewAsType(source, R.id.activity_footheels_center, "field 'centerButton'", AppCompatImageView.class);
        target.cancelButton = Utils.findRequiredViewAsType(source, R.id.activity_footheels_cancel_btn, "field 'cancelButton'", AppCompatImageView.class);
        target.liveTip = Utils.findRequiredViewAsType(source, R.id.activity_footheels_live_tip, "field 'liveTip'", AppCompatImageView.class);
        target.mTagMessageUnreadView = Utils.findRequiredView(source, R.id.activity_footheels_message_unread, "field 'mTagMessageUnreadView'");
    }

    @Override
    public void unbind() {
        FootheelsMainActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.centerButton = null;
        target.cancelButton = null;
        target.liveTip = null;
        target.mTagMessageUnreadView = null;
    }
}
