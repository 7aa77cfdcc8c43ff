// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): no analytics service is reached
// here. It keeps the configuration it is started with and the signed-in profile; page and
// session events are not sent anywhere.
package com.umeng.analytics;

import android.content.Context;

/**
 * Each setting and the signed-in profile go into private static fields that nothing here reads
 * back, so no call changes later behavior.
 */
public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL,
        E_UM_GAME
    }

    public static class UMAnalyticsConfig {
        final Context context;
        final String appKey;
        final String channelId;
        final EScenarioType scenarioType;
        final boolean crashEnabled;

        public UMAnalyticsConfig(Context context, String appKey, String channelId,
                                 EScenarioType scenarioType, boolean crashEnabled) {
            this.context = context;
            this.appKey = appKey;
            this.channelId = channelId;
            this.scenarioType = scenarioType;
            this.crashEnabled = crashEnabled;
        }
    }

    private static boolean encrypt;
    private static boolean debugMode;
    private static boolean checkDevice;
    private static boolean activityDurationTrack = true;
    private static UMAnalyticsConfig config;
    private static String profileProvider;
    private static String profileId;

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setCheckDevice(boolean check) {
        checkDevice = check;
    }

    public static void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    public static void startWithConfigure(UMAnalyticsConfig analyticsConfig) {
        config = analyticsConfig;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String provider, String id) {
        profileProvider = provider;
        profileId = id;
    }
}
