package com.valvivio.video.utils.permission;

/**
 * Told once whether every permission asked for was granted.
 */
public interface PermissionCallback {

    void onResult(boolean granted);
}
