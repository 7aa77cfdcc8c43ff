package com.valvivio.video.bean;

/**
 * Reply of the version check: update tells whether a newer version is available.
 */
public class UpdateInfoEntity {
    private boolean update;

    public boolean getUpdate() {
        return update;
    }
}
