package com.valvivio.video.chat_new;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts chat text on the system clipboard.
 */
public class ClipboardUtil {

    private ClipboardUtil() {
    }

    /**
     * Copies text as plain text. Throws IllegalStateException when the clipboard service is
     * missing, so the caller can tell the copy did not happen.
     */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            throw new IllegalStateException("no clipboard service");
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("chat_message", text == null ? "" : text));
    }
}
