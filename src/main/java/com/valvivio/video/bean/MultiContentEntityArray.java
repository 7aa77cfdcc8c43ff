package com.valvivio.video.bean;

import java.util.List;

/** One page of a mixed feed; next is where the following page starts. */
public class MultiContentEntityArray {
    private List<MultiTypeContentEntity> objects;
    private int count;
    private int next;

    public List<MultiTypeContentEntity> getObjects() {
        return objects;
    }

    public int getCount() {
        return count;
    }

    public int getNext() {
        return next;
    }
}
