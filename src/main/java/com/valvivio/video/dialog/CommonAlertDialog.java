/*
 * Centered, full-width dialog that shows one message with cancel and submit buttons. Either button
 * reports to the optional ConfirmListener and then dismisses the dialog. ButterKnife wires the
 * views and click handling in the constructor.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ccvideo.R;

/**
 * Description : 通用弹框，展示 message
 */
public class CommonAlertDialog extends Dialog {

    @BindView(R.id.message)
    TextView mTvMessage;

    private Unbinder unbinder;

    public interface ConfirmListener {

        void onCancel();

        void onSubmit();
    }

    private ConfirmListener listener;

    public CommonAlertDialog(Context context, String msg, ConfirmListener listener) {
        super(context, R.style.NoTitle_Dialog);
        // The layout must be set before ButterKnife.bind, which looks up mTvMessage and the
        // buttons in it.
        setContentView(R.layout.dialog_common_alert_layout);
        this.listener = listener;
        unbinder = ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        mTvMessage.setText(msg);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_suxbmit})
    public void onClick(View view) {
        // A null listener is allowed; the buttons then only close the dialog.
        if (view.getId() == R.id.btn_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
        }
        if (view.getId() == R.id.btn_suxbmit) {
            if (listener != null) {
                listener.onSubmit();
            }
        }
        // Runs for both buttons after the listener callback, so the listener sees the dialog still
        // showing.
        dismiss();
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }
}
