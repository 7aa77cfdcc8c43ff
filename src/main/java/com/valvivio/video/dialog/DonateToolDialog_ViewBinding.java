/*
 * Wires DonateToolDialog's number field, notice text and submit view to the inflated layout,
 * routes both buttons to the dialog's onClick, and clears all of it in unbind.
 */
package com.valvivio.video.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class DonateToolDialog_ViewBinding implements Unbinder {
    private DonateToolDialog target;

    private View btnCancelView;
    private View btnSubmitView;

    public DonateToolDialog_ViewBinding(final DonateToolDialog target, View source) {
        this.target = target;

        View view;
        target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.ed_input_number, "field 'mEtNumber'", EditText.class);
        target.mSendTxt = Utils.findRequiredViewAsType(source, R.id.send_txt, "field 'mSendTxt'", TextView.class);
        // One lookup of btn_submit serves both the mTvSubmit field and the click handler, so the
        // field and the clickable view are the same object.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mTvSubmit' and method 'onClick'");
        // castView checks that the found view is a TextView and fails with a message naming
        // mTvSubmit otherwise.
        target.mTvSubmit = Utils.castView(view, R.id.btn_submit, "field 'mTvSubmit'", TextView.class);
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DonateToolDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw; DonateToolDialog.dismiss avoids that
        // by dropping its unbinder after the first call.
        this.target = null;

        target.mEtNumber = null;
        target.mSendTxt = null;
        target.mTvSubmit = null;

        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
    }
}
