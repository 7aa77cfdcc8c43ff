/*
 * Builds and shows its own window in the constructor, so callers only create it and pass a
 * ChatMsgOptionCallback. The entity is read once to decide whether the resend row is visible, and
 * no reference to it is kept. onClick routes all three rows through one listener by view id.
 */
package com.valvivio.video.chat_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ccvideo.R;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;

/**
 * The options of one chat message, shown as soon as it is built: resend (only for an own message
 * whose send failed, state 17), copy and delete. Each option closes the dialog, then calls the
 * callback.
 */
public class ChatMessageOptionDialog extends Dialog implements View.OnClickListener {

    /**
     * None of the methods receives the message, so the caller has to remember which message opened
     * the dialog.
     */
    public interface ChatMsgOptionCallback {
        void resend();

        void copy();

        void delete();
    }

    private final ChatMsgOptionCallback mCallback;

    public ChatMessageOptionDialog(Context context, ChatMessageEntity entity, ChatMsgOptionCallback callback) {
        super(context, R.style.NoTitle_Dialog);
        mCallback = callback;
        setContentView(R.layout.chat_dialog_message_option_layout);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        View resend = findViewById(R.id.tv_chat_option_resend);
        // A null entity hides resend. An own message with send_state 18 (sending) or 16 (sent)
        // also hides it; only 17 shows it.
        boolean failed = entity != null && entity.getBy_self() && entity.getSend_state() == 17;
        resend.setVisibility(failed ? View.VISIBLE : View.GONE);
        resend.setOnClickListener(this);
        findViewById(R.id.tv_chat_option_copy).setOnClickListener(this);
        findViewById(R.id.tv_chat_option_delete).setOnClickListener(this);
        // Shown from the constructor, so every new instance opens another dialog.
        show();
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog is already closed when the callback, for example delete,
        // changes the list behind it.
        dismiss();
        // With no callback, an option only closes the dialog.
        if (mCallback == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_chat_option_resend) {
            mCallback.resend();
        } else if (id == R.id.tv_chat_option_copy) {
            mCallback.copy();
        } else if (id == R.id.tv_chat_option_delete) {
            mCallback.delete();
        }
    }
}
