package com.valvivio.video.bean;

import java.util.List;

/** One batch of recommended users; next is where the following batch starts. */
public class AttentionEntityArray {
    private List<AttentionEntity> list;
    private int count;
    private int next;

    public List<AttentionEntity> getList() {
        return list;
    }

    public void setList(List<AttentionEntity> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public int getNext() {
        return next;
    }
}
