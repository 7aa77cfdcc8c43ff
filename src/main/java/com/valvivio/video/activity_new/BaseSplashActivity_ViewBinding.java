/*
 * Binds BaseSplashActivity's views with ButterKnife. The constructor looks up each required view
 * by id and stores it in the activity's fields, and it sends skip-button clicks to onViewClick
 * through a debouncing listener. unbind clears those fields and the listener, and it throws if
 * called a second time.
 */
package com.valvivio.video.activity_new;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class BaseSplashActivity_ViewBinding implements Unbinder {
    private BaseSplashActivity target;

    /**
     * Kept so unbind can remove the click listener after the activity's field has been cleared.
     */
    private View jumpOverView;

    public BaseSplashActivity_ViewBinding(final BaseSplashActivity target, View source) {
        this.target = target;

        View view;
        target.mRlDynamicLayout = Utils.findRequiredViewAsType(source, R.id.splash_dynamic_rl, "field 'mRlDynamicLayout'", ConstraintLayout.class);
        target.mIvSplashScreen = Utils.findRequiredViewAsType(source, R.id.splash_screen_iv, "field 'mIvSplashScreen'", ImageView.class);
        target.mTvSplashTime = Utils.findRequiredViewAsType(source, R.id.splash_timer_tv, "field 'mTvSplashTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.splash_jump_over_tv, "field 'mTvSplashJumpOver' and method 'onViewClick'");
        target.mTvSplashJumpOver = Utils.castView(view, R.id.splash_jump_over_tv, "field 'mTvSplashJumpOver'", TextView.class);
        jumpOverView = view;
        // The debouncing listener drops rapid repeat taps, which helps keep onViewClick from
        // running twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        target.mFlSplash = Utils.findRequiredView(source, R.id.fl_splash, "field 'mFlSplash'");
    }

    @Override
    public void unbind() {
        BaseSplashActivity target = this.target;
        // target is cleared on the first unbind, so a second call fails here instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlDynamicLayout = null;
        target.mIvSplashScreen = null;
        target.mTvSplashTime = null;
        target.mTvSplashJumpOver = null;
        target.mFlSplash = null;

        jumpOverView.setOnClickListener(null);
        jumpOverView = null;
    }
}
