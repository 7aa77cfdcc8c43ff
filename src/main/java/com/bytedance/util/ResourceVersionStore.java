/*
 * Records in the private "user" preferences whether resources are present and which version code
 * they were saved for. isResourceValid returns true only when the flag is set and the stored code
 * equals the given one, e.g. stored 12 and asked for 13 gives false. With nothing saved, the
 * defaults false and 0 make it false.
 */
package com.bytedance.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class ResourceVersionStore {
    public static boolean isResourceValid(@NonNull Context context, int code) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        boolean hasResource = sp.getBoolean("resource", false);
        int oldVersionCode = sp.getInt("versionCode", 0);
        return hasResource && code == oldVersionCode;
    }

    public static void saveResourceState(@NonNull Context context, boolean value, int code) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("resource", value);
        edit.putInt("versionCode", code);
        // commit writes synchronously, so a later isResourceValid call already sees the new flag
        // and code.
        edit.commit();
    }
}
