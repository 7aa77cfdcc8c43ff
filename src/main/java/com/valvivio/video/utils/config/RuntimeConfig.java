package com.valvivio.video.utils.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.valvivio.video.utils.LogUtils;

/**
 * Settings of the running app that are fixed at start: whether it runs in debug mode (which turns
 * debug logging on or off). Until {@link #setDebugMode(boolean)} is called, debug mode follows
 * the app's debuggable flag.
 */
public class RuntimeConfig {

    private RuntimeConfig() {
    }

    public static void init(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        setDebugMode(info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    public static void setDebugMode(boolean debug) {
        LogUtils.setDebug(debug);
    }
}
