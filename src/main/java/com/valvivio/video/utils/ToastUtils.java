/*
 * Shows short toasts from any thread, with at most one of its own toasts on screen at a time.
 * Every text and resource overload and alias ends in show(Context, CharSequence, int), which hands
 * the toast to showNow on the main thread. Both showNow and showIconToast cancel the toast held in
 * current before showing their own.
 */
package com.valvivio.video.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts from any thread. A new toast replaces the one still showing, and empty text shows
 * nothing.
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so a Runnable posted from a worker thread runs where toasts are
     * shown.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The last toast shown by showNow or showIconToast; each of them cancels it before replacing
     * it.
     */
    private static Toast current;

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(Context context) {
        show(context, com.ccvideo.R.string.operate_success);
    }

    /** The text with the icon at its start. */
    public static void showIconToast(Context context, int iconRes, int textRes) {
        // Runs on the calling thread with the given context, without the null, empty-text and
        // thread checks of show.
        android.widget.TextView view = new android.widget.TextView(context);
        view.setText(textRes);
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        Toast toast = new Toast(context);
        toast.setView(view);
        if (current != null) {
            current.cancel();
        }
        current = toast;
        toast.show();
    }

    public static void show(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId), duration);
    }

    public static void show(final Context context, final CharSequence text, final int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The toast keeps the application context when there is one, so it holds no reference to a
        // screen that may close meanwhile.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // On the main thread the toast shows at once; elsewhere the final arguments are captured
        // in a Runnable posted through MAIN.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(app, text, duration);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showNow(app, text, duration);
                }
            });
        }
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    private static void showNow(Context context, CharSequence text, int duration) {
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context, text, duration);
        current.show();
    }
}
