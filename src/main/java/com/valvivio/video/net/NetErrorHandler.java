package com.valvivio.video.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.utils.ToastUtils;

/**
 * Shows network and server errors to the user, and names the app to the server (User-Agent).
 */
public final class NetErrorHandler {

    private NetErrorHandler() {
    }

    /** Shows a server or network error message; an empty one shows nothing. */
    public static void handle(String message) {
        show(message);
    }

    /** Shows the message of a failed request. */
    public static void handleFailure(String message) {
        show(message);
    }

    /** Shows the message (or code) of a server error. */
    public static void handleError(String message) {
        show(message);
    }

    /** Shows an error message. */
    public static void showError(String message) {
        show(message);
    }

    /**
     * The User-Agent: app package and version, then the system's http agent, e.g.
     * {@code com.ccvideo/1.0 (Linux; U; Android 10; Pixel Build/...)}. Throws when the app or its
     * package info is not there yet; fallbackUserAgent() is then used.
     */
    public static String userAgent() throws Exception {
        Context context = YZBApplication.getInstance();
        if (context == null) {
            throw new IllegalStateException("application not created yet");
        }
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        String agent = System.getProperty("http.agent");
        if (TextUtils.isEmpty(agent)) {
            agent = fallbackUserAgent();
        }
        return context.getPackageName() + "/" + info.versionName + " " + agent;
    }

    /** A User-Agent built from the system alone. */
    public static String fallbackUserAgent() {
        return "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    private static void show(String message) {
        Context context = YZBApplication.getInstance();
        if (context != null && !TextUtils.isEmpty(message)) {
            ToastUtils.show(context, message);
        }
    }
}
