/*
 * Connects CommonConfirmDialog's message view and its single submit button to the dialog, and
 * releases them in unbind.
 */
package com.valvivio.video.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class CommonConfirmDialog_ViewBinding implements Unbinder {
    private CommonConfirmDialog target;

    private View btnSubmitView;

    public CommonConfirmDialog_ViewBinding(final CommonConfirmDialog target, View source) {
        this.target = target;

        View view;
        // The message field is looked up under text_message here, a different id from the alert
        // dialog's.
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'mTvMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        btnSubmitView = view;
        // Taps on btn_submit go through the debouncing listener to target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CommonConfirmDialog target = this.target;
        // Unbinding twice throws because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMessage = null;

        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
    }
}
