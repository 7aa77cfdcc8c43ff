package com.valvivio.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ccvideo.R;

/**
 * Shown when the user declines the agreement: the app can only be used after agreeing. "Back"
 * closes it and runs onBack (which shows the agreement again); "Exit" closes the activity.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(final Activity activity, final Runnable onBack) {
        super(activity, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_update);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        findViewById(R.id.tv_update_back).setOnClickListener(v -> {
            dismiss();
            if (onBack != null) {
                onBack.run();
            }
        });
        findViewById(R.id.tv_update_exit).setOnClickListener(v -> {
            dismiss();
            activity.finish();
        });
    }
}
