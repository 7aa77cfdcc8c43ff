package com.valvivio.video.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

/**
 * Reads single values out of a JSON reply.
 */
public class JsonParser {

    /**
     * The value of key in the JSON object text as a string, or "" when the text is not an object or
     * has no such key.
     */
    public static String getString(String json, String key) {
        try {
            JsonElement root = com.google.gson.JsonParser.parseString(json);
            JsonObject object = root.isJsonObject() ? root.getAsJsonObject() : null;
            JsonElement value = object == null ? null : object.get(key);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            return "";
        }
    }
}
