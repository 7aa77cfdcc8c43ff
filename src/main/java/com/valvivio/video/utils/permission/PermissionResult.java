package com.valvivio.video.utils.permission;

/**
 * The answer for one runtime permission: its name (a Manifest.permission constant) and whether it
 * is granted.
 */
public class PermissionResult {

    public final String name;
    public final boolean granted;

    public PermissionResult(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "PermissionResult{name='" + name + "', granted=" + granted + "}";
    }
}
