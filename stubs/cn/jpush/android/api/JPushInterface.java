// Stand-in for JPush (cn.jpush.android.api.JPushInterface): no push service runs here. Nothing
// registers with a server, so the registration id stays empty; setAlias answers as the SDK does
// when push is running.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class JPushInterface {
    private static boolean debugMode;
    private static boolean initialized;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void resumePush(Context context) {
    }

    /** Keeps the alias and answers 0 (set) on the main thread, as the SDK does. */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> callback.gotResult(0, newAlias, Collections.<String>emptySet()));
        }
    }

    /** Empty: the id is given by the JPush server, which is not reached here. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
