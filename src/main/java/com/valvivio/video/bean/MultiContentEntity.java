package com.valvivio.video.bean;

import com.valvivio.video.bean.video.VideoEntity;

/** A video or live in a mixed feed. */
public class MultiContentEntity extends VideoEntity {

    public VideoEntity convertToVideoEntity() {
        return this;
    }
}
