package com.valvivio.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ccvideo.R;

/**
 * Asks the user to agree to the User Agreement and the Privacy Policy before the app goes on.
 * It cannot be cancelled: one of the two buttons has to be pressed. Agreeing closes it and runs
 * onAgree; declining runs onDisagree.
 */
public class AgreementDialog extends Dialog {

    public AgreementDialog(Activity activity, final Runnable onAgree, final Runnable onDisagree) {
        super(activity, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_agreement);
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
        ((TextView) findViewById(R.id.tv_agreement_content)).setText(R.string.agreement_dialog_content);
        findViewById(R.id.tv_agreement_agree).setOnClickListener(v -> {
            dismiss();
            if (onAgree != null) {
                onAgree.run();
            }
        });
        findViewById(R.id.tv_agreement_disagree).setOnClickListener(v -> {
            if (onDisagree != null) {
                onDisagree.run();
            }
        });
    }
}
