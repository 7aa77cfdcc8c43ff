/*
 * A bottom input bar that keeps its view references and the current target (trendsId, replyId)
 * between shows. show() sets the target and hint, and the send button posts the trimmed text to
 * the reply endpoint. Success clears the text, closes the bar and asks the listener to reload. The
 * send button stays disabled until the request finishes, whatever its outcome.
 */
package com.valvivio.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;

/**
 * The input bar that sends a reply to a trend, at the bottom of the screen. A reply goes to the
 * trend itself (reply id 0) or to one of its replies. After it is sent the refresh listener
 * reloads the trend.
 */
public class ReplyDialog extends Dialog {

    /** The longest reply the server takes. */
    private static final int MAX_REPLY_LENGTH = 200;

    private final Activity activity;
    private final EditText inputView;
    private final View sendButton;
    private OnRefreshListener onRefreshListener;
    private int trendsId;
    /**
     * Both ids start at 0; they are read by send(), so show(int, int, CharSequence) must set them
     * before the button can be used.
     */
    private int replyId;

    public ReplyDialog(Activity activity) {
        super(activity, R.style.BottomSheet_Dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_reply);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // With the keyboard opening at once and the window resizing, the bar stays above the
            // keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        inputView = findViewById(R.id.et_reply_content);
        sendButton = findViewById(R.id.tv_reply_send);
        sendButton.setOnClickListener(v -> send());
    }

    /**
     * Opens the bar for a reply to the trend trendsId, answering the reply replyId (0 for the
     * trend itself). The hint names whom the reply answers; null gives the plain hint.
     */
    public void show(int trendsId, int replyId, CharSequence hint) {
        // A draft is kept when the bar is reopened for the same target and cleared when the target
        // changes. For example, text typed for (5, 0) survives reopening (5, 0) but not opening
        // (5, 12).
        if (this.trendsId != trendsId || this.replyId != replyId) {
            inputView.setText("");
        }
        this.trendsId = trendsId;
        this.replyId = replyId;
        if (hint == null) {
            inputView.setHint(R.string.reply_hint);
        } else {
            inputView.setHint(hint);
        }
        show();
        // Called after show() so the focused field receives the keyboard that the window's soft
        // input mode opens.
        inputView.requestFocus();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    private void send() {
        String content = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(activity, R.string.reply_empty);
            return;
        }
        // Checked after trimming, in UTF-16 chars: 201 chars are refused with a toast, and 200 are
        // sent.
        if (content.length() > MAX_REPLY_LENGTH) {
            ToastUtils.show(activity, activity.getString(R.string.reply_too_long, MAX_REPLY_LENGTH));
            return;
        }
        // Blocks a second request while one is in flight; onFinish turns the button back on after
        // either success or error.
        sendButton.setEnabled(false);
        // tid is the trend and cid the reply being answered (0 for the trend itself). Tagging the
        // request with the activity ties it to that activity in OkGo's tag-based cancelling.
        OkGo.<Object>post(ApiUrls.TRENDS_REPLY_ADD)
                .tag(activity)
                .params("tid", trendsId)
                .params("cid", replyId)
                .params("content", content)
                .execute(new f<Object>() {
                    @Override
                    public void onSuccess(Response<Object> response) {
                        // Cleared so that reopening for the same target starts empty rather than
                        // keeping the sent text.
                        inputView.setText("");
                        dismiss();
                        ToastUtils.show(activity, R.string.reply_success);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }

                    @Override
                    public void onError(Response<Object> response) {
                        // Runs the base handling first, then adds the reply-specific failure
                        // toast.
                        super.onError(response);
                        ToastUtils.show(activity, R.string.reply_failed);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        sendButton.setEnabled(true);
                    }
                });
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
