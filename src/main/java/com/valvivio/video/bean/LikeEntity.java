package com.valvivio.video.bean;

/**
 * Reply to a like toggle: data is the new like count.
 */
public class LikeEntity {
    private int data;

    public int getData() {
        return data;
    }
}
