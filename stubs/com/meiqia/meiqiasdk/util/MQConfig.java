// Stand-in for the Meiqia SDK's configuration (MQConfig): there is no customer service to reach
// here, so init always fails with a message saying so.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.c.l;

public class MQConfig {
    /** Whether the chat screen asks for the client's details. */
    public static boolean e;

    public static void a(Context context, String appKey, l callback) {
        callback.a(-1, "Customer service is not available");
    }

    public static class ui {
        public static MQTitleGravity a = MQTitleGravity.CENTER;
        /** The back button's image. */
        public static int h;

        public enum MQTitleGravity {
            LEFT, CENTER
        }
    }
}
