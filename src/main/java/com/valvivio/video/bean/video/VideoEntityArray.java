package com.valvivio.video.bean.video;

import java.util.List;

/**
 * One page of videos; next is where the next page starts (-1 after the last).
 */
public class VideoEntityArray {
    private List<VideoEntity> videos;
    private int count;
    private int next;

    public List<VideoEntity> getVideos() {
        return videos;
    }

    public int getCount() {
        return count;
    }

    public int getNext() {
        return next;
    }
}
