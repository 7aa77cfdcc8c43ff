/*
 * Wraps one Gson instance shared by all calls, built with HTML escaping off so that characters
 * such as < and = are written as they are. Both fromJson overloads return null for empty text, a
 * null target or any runtime failure while parsing, and log the failure. parseObject simply
 * delegates to the Class overload.
 */
package com.valvivio.video.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * JSON through one shared Gson. Reading gives null for empty or malformed text instead of
 * throwing.
 */
public class JsonUtils {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            // Gson reports malformed text and mapping errors as runtime exceptions, so the catch
            // below covers them.
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            LogUtils.error("JsonUtils", "cannot read " + clazz.getSimpleName() + " from json", e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            LogUtils.error("JsonUtils", "cannot read " + type + " from json", e);
            return null;
        }
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }
}
