package com.valvivio.video.bean.video2;

import java.util.List;

/**
 * One page of a user's videos.
 */
public class UserVideoArrayEntity {
    private List<UserVideoEntity> list;
    private int next;

    public List<UserVideoEntity> getList() {
        return list;
    }

    public int getNext() {
        return next;
    }
}
