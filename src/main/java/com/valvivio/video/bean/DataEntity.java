package com.valvivio.video.bean;

/**
 * Reply whose payload is a single flag, e.g. whether a follow or a like went through.
 */
public class DataEntity {
    private boolean data;

    public boolean getData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
