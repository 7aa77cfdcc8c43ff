package com.valvivio.video.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Counts the app's launches for an app-track id: the time of the first launch and the number of
 * launches are kept in their own preferences file, and the launch is logged with its track query
 * ({@code appid=...&launch=...&first=...}).
 */
public class AppTracker {

    private static final String PREF_NAME = "app_tracker";

    /**
     * Records one launch of the app for the id.
     *
     * @throws UnsupportedEncodingException when the platform cannot URL-encode in UTF-8
     */
    public void init(Context context, String appId) throws UnsupportedEncodingException {
        String id = appId == null ? "" : appId;
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String firstKey = "first_launch_" + id;
        String countKey = "launch_count_" + id;
        long first = preferences.getLong(firstKey, 0L);
        if (first == 0L) {
            first = System.currentTimeMillis();
        }
        int count = preferences.getInt(countKey, 0) + 1;
        preferences.edit().putLong(firstKey, first).putInt(countKey, count).apply();
        String trackQuery = "appid=" + URLEncoder.encode(id, "UTF-8")
                + "&launch=" + count
                + "&first=" + first;
        LogUtils.info("AppTracker", trackQuery);
    }
}
