package com.valvivio.video.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Facts about the install that requests and analytics report: the distribution channel, the app
 * name, and whether this is a real device.
 */
public class NetworkUtils2 {

    /** Manifest meta-data that names the distribution channel. */
    public static final String CHANNEL_META_KEY = "UMENG_CHANNEL";
    public static final String DEFAULT_CHANNEL = "official";

    private static Context appContext;
    private static String channel;

    private NetworkUtils2() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The distribution channel from the manifest meta-data {@value #CHANNEL_META_KEY}, or
     * {@value #DEFAULT_CHANNEL}.
     */
    public static String getChannel(Context context) {
        if (channel != null) {
            return channel;
        }
        String value = null;
        Context c = context != null ? context : appContext;
        if (c != null) {
            try {
                ApplicationInfo info = c.getPackageManager()
                        .getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null && meta.get(CHANNEL_META_KEY) != null) {
                    value = String.valueOf(meta.get(CHANNEL_META_KEY));
                }
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                LogUtils.debug("NetworkUtils2", "no channel meta-data: " + e);
            }
        }
        channel = TextUtils.isEmpty(value) ? DEFAULT_CHANNEL : value;
        return channel;
    }

    /** True when an app store installed the app: it brings the updates, so the app does not look for them. */
    public static boolean shouldHideUpdate(Context context) {
        return !TextUtils.isEmpty(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    /**
     * The app's label; "" before {@link #init(Context)}.
     */
    public static String getAppName() {
        if (appContext == null) {
            return "";
        }
        CharSequence label = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /**
     * False on an emulator, judged by the build fingerprint, model and hardware.
     */
    public static boolean isRealDevice(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        String product = String.valueOf(Build.PRODUCT);
        boolean emulator = fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || fingerprint.contains("robolectric")
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || hardware.contains("goldfish")
                || hardware.contains("ranchu")
                || product.contains("sdk")
                || product.contains("emulator");
        return !emulator;
    }
}
