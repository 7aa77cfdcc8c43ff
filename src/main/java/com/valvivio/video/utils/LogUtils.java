/*
 * Sends every log call through tagOf, which turns a null tag or an empty string into the default
 * tag and a Class into its simple name. log, print and debug all end in debug, so they share the
 * debug switch; warn and both error overloads ignore it. Messages pass through String.valueOf, so
 * a null message prints as "null".
 */
package com.valvivio.video.utils;

import android.util.Log;

/**
 * Logging to logcat. The tag is a String or a Class (its simple name is used). Debug and info
 * lines are written only while {@link #isDebug()} is on; warnings and errors always.
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "ccvideo";
    /**
     * On by default; volatile so setDebug on one thread takes effect for logging on others.
     */
    private static volatile boolean debug = true;

    private LogUtils() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void log(Object tag, Object message) {
        debug(tag, message);
    }

    public static void print(Object tag, Object message) {
        debug(tag, message);
    }

    public static void debug(Object tag, Object message) {
        if (debug) {
            Log.d(tagOf(tag), String.valueOf(message));
        }
    }

    public static void info(Object tag, Object message) {
        if (debug) {
            Log.i(tagOf(tag), String.valueOf(message));
        }
    }

    public static void warn(Object tag, Object message) {
        Log.w(tagOf(tag), String.valueOf(message));
    }

    public static void error(Object tag, Object message) {
        // A Throwable given as the message logs its own message text together with its stack
        // trace.
        if (message instanceof Throwable) {
            Throwable t = (Throwable) message;
            Log.e(tagOf(tag), String.valueOf(t.getMessage()), t);
        } else {
            Log.e(tagOf(tag), String.valueOf(message));
        }
    }

    public static void error(Object tag, String message, Throwable throwable) {
        Log.e(tagOf(tag), String.valueOf(message), throwable);
    }

    static String tagOf(Object tag) {
        if (tag == null) {
            return DEFAULT_TAG;
        }
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        String s = tag.toString();
        return s.isEmpty() ? DEFAULT_TAG : s;
    }
}
