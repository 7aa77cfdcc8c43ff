/*
 * Reports whether the device's active network is connected, through the system
 * ConnectivityManager, and can show a toast when it is not; the one-argument form passes false, so
 * it never shows one.
 */
package com.valvivio.video.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ccvideo.R;

/**
 * Whether the device is online.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkAvailable(context, false);
    }

    /** With showToast, tells the user when the device is offline. */
    public static boolean isNetworkAvailable(Context context, boolean showToast) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is present but not yet connected also counts as offline.
        boolean available = info != null && info.isConnected();
        if (!available && showToast) {
            ToastUtils.show(context, R.string.msg_network_bad_check_retry);
        }
        return available;
    }
}
