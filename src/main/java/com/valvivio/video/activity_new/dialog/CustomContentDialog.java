/*
 * Modal confirm/cancel dialog that shows a caller-supplied message and is sized to 80% of the
 * screen width. setContent sets the text and the listener. Either button reports to that listener,
 * if one is set, and then dismisses. Views are bound in the constructor and released by
 * releaseBindings.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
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

public class CustomContentDialog extends Dialog {
    @BindView(R.id.tv_content)
    TextView TvContent;
    private ContentListener listener;
    private Unbinder unbinder;

    public CustomContentDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_custom_content);
        unbinder = ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.CENTER;
            // The width is 80% of the display width, truncated to an int. For example, a 1080 px
            // wide display gives 864 px. The height follows the content.
            wl.width = (int) (dm.widthPixels * 0.8f);
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
        }
        // Back and outside taps are ignored, so the dialog closes only through its two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
        }
    }

    /**
     * If a button is tapped before this runs, the listener is null and the dialog just dismisses.
     * A later call replaces both the text and the listener.
     */
    public void setContent(String content, ContentListener listener) {
        TvContent.setText(content);
        this.listener = listener;
    }

    /**
     * After unbinding, TvContent is null, so setContent must not be called again.
     */
    public void releaseBindings() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public interface ContentListener {
        void onConfirm();

        void onCancel();
    }
}
