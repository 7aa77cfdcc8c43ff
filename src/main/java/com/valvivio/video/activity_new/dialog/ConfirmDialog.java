package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ccvideo.R;

/**
 * Tells that the user has surpassed a place on the contributor list, and asks whether to show the
 * list with the new places. Confirming closes it and calls the listener.
 */
public class ConfirmDialog extends Dialog {

    private ConfirmDialogListener listener;

    public ConfirmDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_rank_confirm);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    /** Replaces the listener of the confirm button. */
    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        setListener(() -> listener.onClick(findViewById(R.id.tv_confirm)));
    }

    public interface ConfirmDialogListener {
        void onConfirm();
    }
}
