/*
 * Connects CommonAlertDialog's message field and click handler to its inflated views, and undoes
 * that in unbind.
 */
package com.valvivio.video.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class CommonAlertDialog_ViewBinding implements Unbinder {
    private CommonAlertDialog target;

    private View btnCancelView;
    private View btnSubmitView;

    /**
     * Both buttons route to the same target.onClick, which tells them apart by view id;
     * DebouncingOnClickListener filters rapid repeated taps.
     */
    public CommonAlertDialog_ViewBinding(final CommonAlertDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error naming the field or method when the id is missing
        // from the layout.
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mTvMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_suxbmit, "method 'onClick'");
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CommonAlertDialog target = this.target;
        // A second call throws, since target was cleared on the first; callers must unbind at most
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMessage = null;

        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
