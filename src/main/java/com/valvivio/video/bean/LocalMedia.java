package com.valvivio.video.bean;

import android.graphics.Bitmap;

/** A picture or video chosen on the phone: its path, its kind (2 a video) and a video's frame. */
public class LocalMedia {
    private String path;
    private int mediaType;
    private Bitmap videoPhoto;

    public LocalMedia(String path, int mediaType) {
        this.path = path;
        this.mediaType = mediaType;
    }

    public String getPath() {
        return path;
    }

    public int getMediaType() {
        return mediaType;
    }

    public Bitmap getVideoPhoto() {
        return videoPhoto;
    }
}
