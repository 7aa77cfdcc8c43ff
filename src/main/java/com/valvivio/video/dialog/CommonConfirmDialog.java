/*
 * Inflates its layout, lets ButterKnife bind the message view and the button click, then fills in
 * the message.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ccvideo.R;

/**
 * A notice with its message and one button that closes it.
 */
public class CommonConfirmDialog extends Dialog {

    @BindView(R.id.text_message)
    TextView mTvMessage;

    public CommonConfirmDialog(Context context, String msg) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_common_confirm_layout);
        // Must come after setContentView, because the views are looked up in the content; before
        // this call mTvMessage is null.
        ButterKnife.bind(this);
        mTvMessage.setText(msg);
    }

    @OnClick(R.id.btn_submit)
    public void onClick(View view) {
        dismiss();
    }
}
