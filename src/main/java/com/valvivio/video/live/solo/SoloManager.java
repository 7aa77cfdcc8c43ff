package com.valvivio.video.live.solo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.net.ApiClient;

/**
 * While the anchor waits for one-to-one calls, tells the server every heartbeat interval (in
 * seconds, as the server gave it) that the anchor is still there; stop ends it.
 */
public class SoloManager {

    private static final SoloManager INSTANCE = new SoloManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int heartbeatInterval;

    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            ApiClient.soloHeartbeat(new f<String>() {
                @Override
                public void onSuccess(Response<String> response) {
                }
            });
            handler.postDelayed(this, heartbeatInterval * 1000L);
        }
    };

    public static SoloManager getInstance() {
        return INSTANCE;
    }

    public void setHeartbeatInterval(int seconds) {
        heartbeatInterval = seconds;
        handler.removeCallbacks(heartbeat);
        if (seconds > 0) {
            handler.postDelayed(heartbeat, seconds * 1000L);
        }
    }

    public void stop() {
        handler.removeCallbacks(heartbeat);
    }
}
