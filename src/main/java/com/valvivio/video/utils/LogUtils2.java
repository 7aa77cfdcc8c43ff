package com.valvivio.video.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Usage events (button taps, update prompts) and short debug lines. Events are written to logcat
 * under the tag "event" and kept in a bounded in-memory list of the latest ones, which
 * {@link #recentEvents()} returns.
 */
public class LogUtils2 {

    private static final String EVENT_TAG = "event";
    private static final int MAX_EVENTS = 200;
    private static final List<String> EVENTS = new ArrayList<>();

    private LogUtils2() {
    }

    /**
     * Records a usage event by its id, such as "mine_fans".
     */
    public static void onEvent(String eventId) {
        record(eventId);
    }

    /**
     * Records a tracking event by its id, such as "update_show".
     */
    public static void track(String eventId) {
        record(eventId);
    }

    public static void log(String message) {
        LogUtils.debug("LogUtils2", message);
    }

    public static void log(String tag, String message) {
        LogUtils.debug(tag, message);
    }

    /** A warning line. */
    public static void w(String tag, String message) {
        LogUtils.warn(tag, message);
    }

    /**
     * The latest events, oldest first.
     */
    public static List<String> recentEvents() {
        synchronized (EVENTS) {
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }

    private static void record(String eventId) {
        if (eventId == null) {
            return;
        }
        synchronized (EVENTS) {
            EVENTS.add(eventId);
            while (EVENTS.size() > MAX_EVENTS) {
                EVENTS.remove(0);
            }
        }
        Log.i(EVENT_TAG, eventId);
    }
}
