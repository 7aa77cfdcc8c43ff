/*
 * Binds the dialog's view fields from a source view and sends clicks from seven views to
 * target.click. The constructor looks up each required view; views that take a click are kept in
 * fields, and those that also back a dialog field are cast to its type. unbind clears the dialog's
 * fields and detaches every listener; it works once, and a second call throws
 * IllegalStateException.
 */
package com.valvivio.video.live.guess;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scmagic.footish.R;

public class GuessBetsDailog_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null afterwards marks the bindings as cleared.
     */
    private GuessBetsDailog target;

    /**
     * These click views are kept so unbind can remove their listeners.
     */
    private View view100;
    private View view1000;
    private View view10000;
    private View submitView;
    private View putAllView;
    private View recordView;
    private View rootView;

    /**
     * Each required lookup fails with an exception that names the field or method description if
     * the id is missing from the source view.
     */
    public GuessBetsDailog_ViewBinding(GuessBetsDailog target, View source) {
        this.target = target;

        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mTvUserPeas = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_user_peas, "field 'mTvUserPeas'", TextView.class);
        // Lookup and cast are split so the same View both fills the field and gets the click
        // listener; the description names both uses for error messages.
        view100 = Utils.findRequiredView(source, com.ccvideo.R.id.fl_count_100, "field 'mFlCount100' and method 'click'");
        target.mFlCount100 = Utils.castView(view100, com.ccvideo.R.id.fl_count_100, "field 'mFlCount100'", FrameLayout.class);
        // ButterKnife's debouncing listener ignores a second click that arrives before it
        // re-enables clicks, so a quick double tap calls click once.
        view100.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        view1000 = Utils.findRequiredView(source, com.ccvideo.R.id.fl_count_1000, "field 'mFlCount1000' and method 'click'");
        target.mFlCount1000 = Utils.castView(view1000, com.ccvideo.R.id.fl_count_1000, "field 'mFlCount1000'", FrameLayout.class);
        view1000.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        view10000 = Utils.findRequiredView(source, com.ccvideo.R.id.fl_count_10000, "field 'mFlCount10000' and method 'click'");
        target.mFlCount10000 = Utils.castView(view10000, com.ccvideo.R.id.fl_count_10000, "field 'mFlCount10000'", FrameLayout.class);
        view10000.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        target.mTvCount100 = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_count_100, "field 'mTvCount100'", TextView.class);
        target.mTvCount1000 = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_count_1000, "field 'mTvCount1000'", TextView.class);
        target.mTvCount10000 = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_count_10000, "field 'mTvCount10000'", TextView.class);

        target.mEtPeasCount = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.et_peas_count, "field 'mEtPeasCount'", EditText.class);
        target.mTvPeasCount = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_my_peas_count, "field 'mTvPeasCount'", TextView.class);

        submitView = Utils.findRequiredView(source, com.ccvideo.R.id.btn_submit, "field 'mButtonSubmit' and method 'click'");
        target.mButtonSubmit = Utils.castView(submitView, com.ccvideo.R.id.btn_submit, "field 'mButtonSubmit'", Button.class);
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        target.mIvLogo = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.iv_logo, "field 'mIvLogo'", ImageView.class);

        // Bound only for its click; the dialog has no field for this view.
        putAllView = Utils.findRequiredView(source, com.ccvideo.R.id.tv_put_all, "method 'click'");
        putAllView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        recordView = Utils.findRequiredView(source, com.ccvideo.R.id.tv_guess_record, "method 'click'");
        recordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        rootView = Utils.findRequiredView(source, com.ccvideo.R.id.fl_bets_root, "method 'click'");
        rootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy keeps the target usable for clearing its fields after this.target is set to
        // null.
        GuessBetsDailog target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvNickname = null;
        target.mTvUserPeas = null;
        target.mFlCount100 = null;
        target.mFlCount1000 = null;
        target.mFlCount10000 = null;
        target.mTvCount100 = null;
        target.mTvCount1000 = null;
        target.mTvCount10000 = null;
        target.mEtPeasCount = null;
        target.mTvPeasCount = null;
        target.mButtonSubmit = null;
        target.mIvLogo = null;

        // Each listener is removed before the reference is dropped, so the views no longer call
        // into the dialog.
        view100.setOnClickListener(null);
        view100 = null;
        view1000.setOnClickListener(null);
        view1000 = null;
        view10000.setOnClickListener(null);
        view10000 = null;
        submitView.setOnClickListener(null);
        submitView = null;
        putAllView.setOnClickListener(null);
        putAllView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
