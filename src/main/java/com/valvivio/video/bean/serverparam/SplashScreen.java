package com.valvivio.video.bean.serverparam;

/**
 * A splash advertisement: shown for duration seconds between start_time and end_time. type 1 is a
 * picture; ad_url is the page it opens.
 */
public class SplashScreen {
    private int type;
    private String url;
    private String ad_url;
    private int duration;
    private String start_time;
    private String end_time;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getAd_url() {
        return ad_url;
    }

    public int getDuration() {
        return duration;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
