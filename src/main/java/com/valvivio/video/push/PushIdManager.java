package com.valvivio.video.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.prefs.UserPrefs;

import cn.jpush.android.api.JPushInterface;

/**
 * The device's push id: which push service gave it (the channel, such as "JPushID"), the push
 * app id, and the id itself, kept in the preferences. The id is sent to the server
 * ({@link ApiUrls#PUSH_DEVICE_REGISTER}) so that pushes reach this device. The ids carry the
 * service as a prefix: "j_" for JPush, "a_" for Ali push.
 * <p>
 * This class registers through JPush; {@link PushManager} through Ali push (used on Xiaomi and
 * Huawei devices).
 */
public class PushIdManager {

    public static final String CHANNEL_JPUSH = "JPushID";

    private static final String KEY_PUSH_ID = "key_push_id";
    private static final String KEY_PUSH_CHANNEL = "key_push_channel";
    private static final String KEY_PUSH_APP_ID = "key_push_app_id";

    private static PushIdManager instance;

    protected final Context context;

    protected PushIdManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushIdManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushIdManager(context);
        }
        return instance;
    }

    public static PushIdManager get(Context context) {
        return getInstance(context);
    }

    /**
     * Takes the JPush registration id and, when JPush has one, keeps it and sends it to the
     * server.
     */
    public void init() {
        String registrationId = JPushInterface.getRegistrationID(context);
        if (!TextUtils.isEmpty(registrationId)) {
            savePushId(CHANNEL_JPUSH, "", "j_" + registrationId);
            sendDeviceId();
        }
    }

    /**
     * Keeps the push id with the service (channel) that gave it and the push app id.
     */
    public void savePushId(String channel, String appId, String pushId) {
        UserPrefs prefs = prefs();
        prefs.putString(KEY_PUSH_CHANNEL, channel == null ? "" : channel);
        prefs.putString(KEY_PUSH_APP_ID, appId == null ? "" : appId);
        prefs.putString(KEY_PUSH_ID, pushId == null ? "" : pushId);
    }

    public String getPushId() {
        return prefs().getString(KEY_PUSH_ID, "");
    }

    public String getChannelId() {
        return prefs().getString(KEY_PUSH_CHANNEL, "");
    }

    public String getAppId() {
        return prefs().getString(KEY_PUSH_APP_ID, "");
    }

    /**
     * Sends the kept push id to the server with its channel, app id and the device model;
     * nothing is sent while there is no id.
     */
    public void sendDeviceId() {
        String pushId = getPushId();
        if (TextUtils.isEmpty(pushId)) {
            return;
        }
        OkGo.<String>post(ApiUrls.PUSH_DEVICE_REGISTER)
                .tag(this)
                .params("push_id", pushId)
                .params("push_channel", getChannelId())
                .params("app_id", getAppId())
                .params("device_model", Build.MODEL == null ? "" : Build.MODEL)
                .executeLotus(new f<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    protected UserPrefs prefs() {
        return UserPrefs.getInstance(context);
    }
}
