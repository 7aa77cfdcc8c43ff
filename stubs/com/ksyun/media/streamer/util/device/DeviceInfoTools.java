// Stand-in for the KSY streamer's device info tool (com.ksyun.media.streamer.util.device): the
// KSY camera streamer is native and does not run here. init only keeps the application context.
package com.ksyun.media.streamer.util.device;

import android.content.Context;

public class DeviceInfoTools {
    private static DeviceInfoTools instance;

    private Context context;

    public static synchronized DeviceInfoTools getInstance() {
        if (instance == null) {
            instance = new DeviceInfoTools();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The device's entry in KSY's device database, which is not reachable here: none. */
    public DeviceInfo getDeviceInfo() {
        return null;
    }
}
