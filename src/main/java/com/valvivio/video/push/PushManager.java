package com.valvivio.video.push;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import java.util.Collections;
import java.util.List;

/**
 * The push id through Ali push (with its Xiaomi and Huawei channels), kept and sent like
 * {@link PushIdManager}'s; and whether an activity of the app is running, which decides where
 * the back key leads from a screen opened by a push.
 */
public class PushManager extends PushIdManager {

    public static final String CHANNEL_ALI = "AliPushId";

    private static final int MAX_TASKS = 20;

    private static PushManager instance;

    private PushManager(Context context) {
        super(context);
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }

    public static PushManager get(Context context) {
        return getInstance(context);
    }

    /**
     * Takes the Ali push device id and, when Ali push has one, keeps it and sends it to the
     * server.
     */
    @Override
    public void init() {
        PushServiceFactory.init(context);
        CloudPushService service = PushServiceFactory.getCloudPushService();
        String deviceId = service == null ? null : service.getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            savePushId(CHANNEL_ALI, "", "a_" + deviceId);
            sendDeviceId();
        }
    }

    /**
     * The app's running tasks, most recent first (only the app's own tasks are visible).
     */
    @SuppressWarnings("deprecation")
    public List<ActivityManager.RunningTaskInfo> getRunningTasks(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return Collections.emptyList();
        }
        try {
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(MAX_TASKS);
            return tasks == null ? Collections.<ActivityManager.RunningTaskInfo>emptyList() : tasks;
        } catch (SecurityException e) {
            return Collections.emptyList();
        }
    }

    /**
     * Whether one of the tasks has the activity (by class name) of the package at its bottom or
     * top.
     */
    public boolean isActivityRunning(List<ActivityManager.RunningTaskInfo> tasks, String packageName,
                                     String className) {
        if (tasks == null || className == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (matches(task.baseActivity, packageName, className)
                    || matches(task.topActivity, packageName, className)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(ComponentName component, String packageName, String className) {
        return component != null
                && (packageName == null || packageName.equals(component.getPackageName()))
                && className.equals(component.getClassName());
    }
}
