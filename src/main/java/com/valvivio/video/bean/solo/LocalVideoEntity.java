package com.valvivio.video.bean.solo;

/** A video on the phone that can be chosen: its file and its length in milliseconds. */
public class LocalVideoEntity {
    private String filePath;
    private long duration;

    public String getFilePath() {
        return filePath;
    }

    public long getDuration() {
        return duration;
    }
}
