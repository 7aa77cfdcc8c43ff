package com.valvivio.video.bean.serverparam;

/**
 * A like animation picture that is used between start_time and end_time.
 */
public class LikePicEntity {
    private String url;
    private String start_time;
    private String end_time;

    public String getUrl() {
        return url;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
