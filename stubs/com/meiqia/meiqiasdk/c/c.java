// Stand-in for the Meiqia SDK's configuration of its activity callbacks.
package com.meiqia.meiqiasdk.c;

public class c {
    private static b callback;

    public static void a(b activityCallback) {
        callback = activityCallback;
    }
}
