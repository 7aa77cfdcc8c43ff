/*
 * Both switches are ints with no setter, so each reads 0 until the object is filled from outside.
 */
package com.valvivio.video.bean.serverparam;

/**
 * Feature switches from the server parameters.
 */
public class SwitchListEntity {
    private int live_beauty_enable;
    private int save_duration;

    public int getLive_beauty_enable() {
        return live_beauty_enable;
    }

    public int getSave_duration() {
        return save_duration;
    }
}
