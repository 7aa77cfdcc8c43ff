/*
 * Builds a two-button AlertDialog once in the constructor; confirm calls the listener and cancel
 * dismisses, and AlertDialog closes itself after either button.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.ccvideo.R;

/**
 * Asks whether every message is to be marked read; confirming calls the listener.
 */
public class ClearUnreadDialog extends AlertDialog {

    public ClearUnreadDialog(Context context, final OnConfirmListener listener) {
        super(context);
        setMessage(context.getString(R.string.clear_unread_confirm));
        // The listener must not be null; it is called on every confirm tap.
        setButton(BUTTON_POSITIVE, context.getString(R.string.confirm), (dialog, which) -> listener.onConfirm());
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (dialog, which) -> dismiss());
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
