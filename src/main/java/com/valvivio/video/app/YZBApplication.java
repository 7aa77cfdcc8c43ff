/*
 * Sets up process-wide services and gives the rest of the app static access to shared state. A
 * static block registers default refresh header and footer creators before any instance exists.
 * onCreate then records the singleton and runs library set-up calls, many inside try blocks that
 * swallow exceptions. It also picks one of two push services by phone model, opens the chat
 * database and starts background asset copying. Other code reaches the app through getInstance,
 * the DAO session, the lazily cached current user, and flags kept either in memory or in
 * UserPrefs.
 */
package com.valvivio.video.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.ccvideo.R;
import com.kongqw.wechathelper.b_2;
import com.ksyun.media.streamer.util.device.DeviceInfoTools;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.lzy.okgo.cache.CacheMode;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.a.b;
import com.scwang.smartrefresh.layout.old.a.d;
import com.scwang.smartrefresh.layout.old.a.f;
import com.scwang.smartrefresh.layout.old.a.g;
import com.scwang.smartrefresh.layout.old.a.j;
import com.scwang.smartrefresh.layout.old.footer.ClassicsFooter;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.tencent.mta.track.StatisticsDataAPI;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.chat_new.greendao.DaoMaster;
import com.valvivio.video.chat_new.greendao.DaoSession;
import com.valvivio.video.net.HttpConfig;
import com.valvivio.video.net.NetworkInitializer;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.push.PushIdManager;
import com.valvivio.video.push.PushManager;
import com.valvivio.video.utils.ActivityState;
import com.valvivio.video.utils.AppTracker;
import com.valvivio.video.utils.FileConstants;
import com.valvivio.video.utils.LocaleUtils;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.NetworkUtils2;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.utils.config.RuntimeConfig;
import com.valvivio.video.utils.startup.AppInitializer;
import com.valvivio.video.utils.thread.BackgroundExecutor;
import com.valvivio.video.view_new.refresh.header.MaterialHeader;

import org.greenrobot.greendao.database.Database;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.util.Locale;
import java.util.Set;

public class YZBApplication extends MultiDexApplication {
    private final static String TAG = YZBApplication.class.getSimpleName();

    /**
     * liveFlag, waiting, pkOpened, micEnabled and streamPosition live only in memory on the
     * singleton, so they reset when the process restarts, unlike the prefs-backed checks further
     * down.
     */
    private boolean liveFlag;
    /**
     * Assigned first thing in onCreate; getInstance returns null before that.
     */
    private static YZBApplication instance;
    private boolean waiting;
    /**
     * Stays null in processes other than the main one and when initDatabase fails.
     */
    private static DaoSession daoSession;
    /**
     * Filled on demand from the UserViewUtils cache by getCurrentUser and replaced by
     * setCurrentUser.
     */
    private static User currentUser;
    private boolean pkOpened;
    private boolean micEnabled;
    private int streamPosition;

    /**
     * Counts failed cloud-channel registrations for the whole process and is never reset, so
     * registration is attempted at most four times in total.
     */
    private int retryCount = 0;

    static {
        // Static initialisation runs when the class loads, before onCreate, so refresh layouts
        // built anywhere later already have these default creators; the old and the current
        // SmartRefreshLayout packages each get their own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new d() {
            @Override
            public g a(Context context, j layout) {
                layout.c(R.color.header_tab_color);
                layout.d(1.0f);
                return new MaterialHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new b() {
            @Override
            public f a(Context context, j layout) {
                ClassicsFooter classicsFooter = new ClassicsFooter(context);
                classicsFooter.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorF2));
                classicsFooter.a(androidx.core.content.ContextCompat.getColor(context, R.color.black3));
                classicsFooter.a(13.0f);
                classicsFooter.b(androidx.core.content.ContextCompat.getColor(context, R.color.colorF2));
                layout.d(1.0f);
                return classicsFooter;
            }
        });

        // The current package's creators delegate to the two helpers below, which return a
        // ClassicsHeader and a ClassicsFooter.
        com.scwang.smartrefresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, refreshKernel) -> {
            return createDefaultHeader(context, refreshKernel);
        });
        com.scwang.smartrefresh.layout.SmartRefreshLayout.setDefaultRefreshFooterCreator((context, refreshKernel) -> {
            return createDefaultFooter(context, refreshKernel);
        });
    }

    private static com.scwang.smartrefresh.layout.a.g createDefaultHeader(Context context, com.scwang.smartrefresh.layout.a.j refreshKernel) {
        refreshKernel.c(android.R.color.transparent, android.R.color.darker_gray);
        return new com.scwang.smartrefresh.layout.header.ClassicsHeader(context);
    }

    private static com.scwang.smartrefresh.layout.a.f createDefaultFooter(Context context, com.scwang.smartrefresh.layout.a.j refreshKernel) {
        refreshKernel.c(android.R.color.transparent, android.R.color.darker_gray);
        return new com.scwang.smartrefresh.layout.footer.ClassicsFooter(context);
    }


    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped before the framework attaches it, so resources resolved
        // through the application context go through the context returned by
        // LocaleUtils.wrapContext.
        super.attachBaseContext(LocaleUtils.wrapContext(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else because later steps, such as initJPush and the background task,
        // read the singleton through instance or getInstance.
        instance = this;
        // Each of these set-up calls sits in its own try block with an empty catch, so a failure
        // is silently skipped and the next call still runs.
        try {
            registerActivityLifecycleCallbacks(ActivityState.getInstance());
        } catch (Exception e) {
        }
        try {
            NetworkUtils2.init(this);
        } catch (Exception e) {
        }
        try {
            StatisticsDataAPI.instance(YZBApplication.this);
        } catch (Exception e) {
        }
        try {
            DeviceInfoTools.getInstance().init(this);
        } catch (Exception e) {
        }

        try {
            RuntimeConfig.init(this);
        } catch (Exception e) {
        }
        try {
            RuntimeConfig.setDebugMode(false);
        } catch (Exception e) {
        }


        try {
            AppInitializer.init(this);
        } catch (Exception e) {
        }

        try {
            MMKV.initialize(this);
        } catch (Exception e) {
        }

        // These calls are not wrapped at this level; only some of them catch exceptions
        // internally.
        enableStrictMode();
        initInBackground();
        initCrashReport();
        initHttpClient();
        String phoneModel = ShareUtils.getPhoneModel();
        LogUtils.debug(TAG, "phoneModle=" + ShareUtils.getPhoneModel());

        // The ids and the model are logged between bars, so leading or trailing spaces show up in
        // the log.
        String packageName = getApplicationInfo().packageName;
        String pushID = PushIdManager.getInstance(this).getPushId();
        String chanelID = PushIdManager.getInstance(this).getChannelId();
        String appID = PushIdManager.getInstance(this).getAppId();
        Log.i("push_debug", "packageName = |" + packageName + "|");
        Log.i("push_debug", "pushID = |" + pushID + "|");
        Log.i("push_debug", "channelID = |" + chanelID + "|");
        Log.i("push_debug", "appID = |" + appID + "|");
        Log.i("push_debug", "phone = |" + phoneModel + "|");
        // contains is case-sensitive, so only model strings with these exact spellings take the
        // cloud push path; every other device, including one with an empty model string, uses
        // JPush.
        if (phoneModel.contains("Xiaomi") || phoneModel.contains("HUAWEI")) {
            // 小米的用阿里推送；
            initAliPush(getApplicationContext());

        } else {
            // 其他还是用极光推送;
            initJPush();
        }

        initDatabase();

        initFileDownloader();

        // Runs only on API 28 and above, where hidden-API checks exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            bypassHiddenApiRestrictions();
        }

        try {
            com.paypal.android.sdk.onetouch.core.a_2.a(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            NetworkInitializer.initialize();
        } catch (Exception e) {
        }

        b_2.a(this).a(false);
    }

    /**
     * Uses reflection to make the PackageParser$Package constructor accessible and to set
     * mHiddenApiWarningShown to true on the current ActivityThread object; each part has its own
     * try block, so the second still runs if the first fails, and failures are only printed.
     */
    private void bypassHiddenApiRestrictions() {
        try {
            Class.forName("android.content.pm.PackageParser$Package").getDeclaredConstructor(String.class)
                    .setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // currentActivityThread is static, so it is invoked with a null receiver to get the
            // instance whose field is set below.
            Class<?> vmRuntimeClass = Class.forName("android.app.ActivityThread");
            Method getRuntime = vmRuntimeClass.getDeclaredMethod("currentActivityThread");
            getRuntime.setAccessible(true);
            Object runtime = getRuntime.invoke(null);
            Field mHiddenApiWarningShown = vmRuntimeClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(runtime, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initJPush() {
        boolean debuggable = true;
        JPushInterface.setDebugMode(debuggable);
        JPushInterface.init(instance);

        //简单的设置一个别名
        JPushInterface.setAlias(this, "test", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                LogUtils.info("JPushInterface", i + "");
                // Only result code 6012 triggers resumePush; every other code is just logged.
                if (6012 == i) {
                    JPushInterface.resumePush(instance);
                }
            }
        });

        // The registration id is saved with a "j_" prefix even when it is empty, in which case the
        // stored value is just "j_".
        String regId = JPushInterface.getRegistrationID(this);
        PushIdManager.getInstance(instance).savePushId("JPushID", "", "j_" + regId);
    }

    /**
     * Initialises the cloud push SDK and creates the notification channel, then stores and reports
     * the device id when one is available. Finally it registers the cloud channel and the two
     * vendor channels through MiPushRegister and HuaWeiRegister.
     */
    private void initAliPush(Context applicationContext) {
        // 初始化SDK
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        String deviceId = pushService.getDeviceId();

        createNotificationChannel("easylive-notice");
        // Saved with an "a_" prefix, unlike the "j_" prefix used by initJPush; when the device id
        // is empty, nothing is saved or sent.
        if (!TextUtils.isEmpty(deviceId)) {
            PushManager.getInstance(instance).savePushId("AliPushId", "", "a_" + deviceId);

            PushManager.getInstance(instance).sendDeviceId();
        }
        pushService.setLogLevel(1);
        registerCloudChannel(pushService, applicationContext);

        // 注册小米推送
        String mXmAppID = "XIAOMI_APP_ID";
        String mAppKey = "XIAOMI_APP_KEY";
        MiPushRegister.register(applicationContext, mXmAppID, mAppKey);
        // 注册华为离线推送服务
        HuaWeiRegister.register(applicationContext);
    }

    /**
     * Registration is retried from the failure callback itself. The shared retryCount lets three
     * retries through: failures at counts 0, 1 and 2 each retry, and the fourth failure, at count
     * 3, stops.
     */
    private void registerCloudChannel(CloudPushService pushService, Context applicationContext) {
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.debug(TAG, "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.debug(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
                if (retryCount < 3) {
                    retryCount++;
                    registerCloudChannel(pushService, applicationContext);
                }
            }
        });
    }

    /**
     * On API 24 and above this installs a VmPolicy built with no detections, replacing whatever VM
     * policy was set before; below that nothing changes.
     */
    private void enableStrictMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    private void initInBackground() {
        // initTrackAndAssets runs on the background executor, so onCreate returns without waiting
        // for the asset copy; code that reads the copied folders cannot assume they exist yet.
        BackgroundExecutor.getInstance().execute(this::initTrackAndAssets);
    }

    private void initTrackAndAssets() {
        // app track tool
        YZBApplication instance = getInstance();
        try {
            AppTracker appTracker = new AppTracker();
            appTracker.init(instance, "APP_TRACK_ID");
        } catch (UnsupportedEncodingException e) {
            LogUtils.error(TAG, "Integration app track failed !", e);
        }

        // init app assets
        // assets -> app/files
        FileConstants.prepare();
        String filterPath = instance.getFilesDir().getAbsolutePath() + File.separator + FileConstants.FILTER_DIR;
        File filterFolder = new File(filterPath);
        // Only the existence of the target folder decides whether to copy, so the copy runs on
        // first launch and is skipped once the folder is there.
        if (!filterFolder.exists()) {
            FileConstants.copyAssets(this, FileConstants.FILTER_DIR, filterPath);
        }

        String fontPath = instance.getFilesDir().getAbsolutePath() + File.separator + FileConstants.FONT_DIR;
        File fontFolder = new File(fontPath);
        if (!fontFolder.exists()) {
            FileConstants.copyAssets(this, FileConstants.FONT_DIR, fontPath);
        }
    }

    private void initFileDownloader() {
        // Connect and read timeouts are 15000 ms, that is 15 seconds, and Proxy.NO_PROXY makes
        // downloads connect directly without any system proxy.
        FileDownloader.setupOnApplicationOnCreate(this).connectionCreator(
                new FileDownloadUrlConnection.Creator(
                        new FileDownloadUrlConnection.Configuration()
                                .connectTimeout(15000)
                                .readTimeout(15000)
                                .proxy(Proxy.NO_PROXY)
                )
        ).commit();
    }

    private void initHttpClient() {
        // The chained calls pass in this application, a client built from the HttpConfig builder,
        // and CacheMode.NO_CACHE.
        com.lzy.okgo.OkGo.a()
                .a(this)
                .a(HttpConfig.getInstance(this).createBuilder().build())
                .a(CacheMode.NO_CACHE);
    }

    private void initCrashReport() {
        try {
            // A failure is printed and start-up continues without crash reporting.
            CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDatabase() {
        try {
            // Only the main process, whose name equals the package name, opens the database; other
            // processes leave daoSession null.
            if (LocaleUtils.getProcessName(this).equals(getPackageName())) {
                DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(instance, "chat-db");
                Database db = devOpenHelper.getWritableDb();
                // The collation locale is set only when the raw handle is a platform
                // SQLiteDatabase.
                if (db.getRawDatabase() != null && db.getRawDatabase() instanceof SQLiteDatabase) {
                    ((SQLiteDatabase) db.getRawDatabase()).setLocale(Locale.CHINESE);
                }

                daoSession = new DaoMaster(db).newSession();
            }
        } catch (Exception e) {
            Log.e(TAG, "initDatabase failed", e);
        }
    }


    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static String getAppKey() {
        return UserPrefs.getInstance(getInstance()).getAppKey();
    }

    public static YZBApplication getInstance() {
        return instance;
    }

    public static User getCurrentUser() {
        // If the cache also returns null, the field stays null and the next call tries the cache
        // again.
        if (null == currentUser) {
            currentUser = UserViewUtils.getCachedUser();
        }
        return currentUser;
    }

    public static String getImUserId() {
        return getCurrentUser().getNew_imuser();
    }

    public static void setCurrentUser(User user) {
        // Updates the in-memory copy and the cache together, so both hold the same user.
        currentUser = user;
        UserViewUtils.cacheUser(currentUser);
    }

    public static void logout() {
        // Closes the socket before clearing the cached user.
        WebSocketClient.getInstance(getInstance()).close();
        UserViewUtils.clearUser();
    }

    public void setLiveFlag(boolean liveFlag) {
        this.liveFlag = liveFlag;
    }

    public boolean getLiveFlag() {
        return liveFlag;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwards the system's low-memory signal to Glide so it can release its memory caches.
        com.bumptech.glide.Glide.with(this).onLowMemory();
    }

    public boolean isPkOpened() {
        return pkOpened;
    }

    public void setPkOpened(boolean opened) {
        pkOpened = opened;
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    public boolean hasPkConfig() {
        // This check and the similar ones below count a flag as present when its stored string is
        // non-empty; a missing key reads as "" and gives false.
        return !TextUtils.isEmpty(UserPrefs.getInstance(getInstance()).getString(
                "key_pk_enable", ""));
    }

    public boolean hasMicConfig() {
        return !TextUtils.isEmpty(UserPrefs.getInstance(getInstance()).getString(
                "key_mic_enable", ""));
    }

    public boolean isHomePageVideo() {
        // The default of -10 makes a missing key read as false; only a stored 1 counts, so 0 or 2
        // also give false. isHomePageVideoEnabled repeats the same lookup.
        return UserPrefs.getInstance(getInstance()).getInt(
                "home_page_vedio", -10) == 1;
    }

    /** The home page in video mode shows no live rows. */
    public boolean isLiveItemHidden() {
        return isHomePageVideo();
    }

    /** Topic lists are always taken from the server's latest reply. */
    public boolean shouldSkipTopicUpdate() {
        return false;
    }

    /** The topic list is always kept in the prefs. */
    public boolean isTopicCacheDisabled() {
        return false;
    }

    public boolean isHomePageVideoEnabled() {
        return UserPrefs.getInstance(getInstance()).getInt(
                "home_page_vedio", -10) == 1;
    }

    public boolean hasPublicDesc() {
        return !TextUtils.isEmpty(UserPrefs.getInstance(getInstance()).getString(
                "video_check_to_public_desc", ""));
    }

    public boolean hasPayDesc() {
        return !TextUtils.isEmpty(UserPrefs.getInstance(getInstance()).getString(
                "video_check_to_pay_desc", ""));
    }

    public boolean isAndroidTagMissing() {
        // The inverse of the other string checks: true when the tag is missing or empty.
        return TextUtils.isEmpty(UserPrefs.getInstance(getInstance()).getString(
                "KEY_PARAM_YB_ANDROID_TAG", ""));
    }

    public void setMicEnabled(boolean micEnabled) {
        this.micEnabled = micEnabled;
        // Turning the mic off also resets streamPosition to 0, e.g. position 3 becomes 0; turning
        // it on leaves the position unchanged.
        if (!micEnabled) {
            setStreamPosition(0);
        }
    }

    public int getStreamPosition() {
        return streamPosition;
    }

    public void setStreamPosition(int streamPosition) {
        this.streamPosition = streamPosition;
    }

    /** The user's one-to-one call session: the app, which knows whether a call is waiting. */
    public static YZBApplication getCallSession() {
        return getInstance();
    }

    /** Whether the user waits for a one-to-one call to be answered. */
    public boolean isWaiting() {
        return waiting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public boolean isSoloActive() {
        // Only the exact string "1" counts, and "1".equals also gives false for null.
        return "1".equals(UserPrefs.getInstance(getInstance()).getValue("key_solo_active"));
    }

    public boolean hasPayPal() {
        return !TextUtils.isEmpty(getPreferenceStore().getValue("key_pay_pal"));
    }

    private void createNotificationChannel(String channelId) {
        // Notification channels exist only from API 26, so older versions skip this; on newer ones
        // the channel is registered with high importance, red lights and vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String name = getResources().getString(R.string.app_name);
            String description = " ";
            final int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
            // wait before the first vibration.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static UserPrefs getPreferenceStore() {
        return UserPrefs.getInstance(getInstance());
    }

    public boolean isNetworkAllowed() {
        NetworkUtils2.getChannel(getInstance());
        return false;
    }

    public boolean isQqChannel() {
        String channel = NetworkUtils2.getChannel(getInstance());
        // The match on "qq" is case-sensitive; an empty or null channel gives false.
        return !TextUtils.isEmpty(channel) && channel.contains("qq");
    }
}
