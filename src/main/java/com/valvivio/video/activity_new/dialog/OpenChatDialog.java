package com.valvivio.video.activity_new.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ccvideo.R;

/**
 * Tells that a private chat with this user opens after gifts worth some e-coins are sent, and
 * offers to send them. Confirming closes it and calls the listener (which shows the gift panel).
 */
public class OpenChatDialog extends Dialog {

    private final Activity activity;
    private final TextView contentView;

    public OpenChatDialog(Activity activity, final OnConfirmListener listener) {
        super(activity, R.style.NoTitle_Dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_open_chat);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        contentView = findViewById(R.id.tv_open_chat_content);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    /** Shows the dialog for a chat that opens after gifts worth needEcoin e-coins. */
    public void show(long needEcoin) {
        contentView.setText(activity.getString(R.string.open_chat_content, String.valueOf(needEcoin)));
        show();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
