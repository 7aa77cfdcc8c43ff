package com.valvivio.video.bean;

/** One entry of a mixed feed: its type (0 a video, 1 a live) and what it holds. */
public class MultiTypeContentEntity {
    private int type;
    private MultiContentEntity content;

    public int getType() {
        return type;
    }

    public MultiContentEntity getContent() {
        return content;
    }
}
