// Stand-in for Bugly (com.tencent.bugly.crashreport.CrashReport): no crash reporting service is
// reached here. It keeps only the app id it was started with.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String appId;
    private static boolean debug;

    public static void initCrashReport(Context context, String buglyAppId, boolean isDebug) {
        appId = buglyAppId;
        debug = isDebug;
    }
}
