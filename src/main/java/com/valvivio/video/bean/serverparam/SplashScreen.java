package com.valvivio.video.bean.serverparam;

/**
 * A splash advertisement: its picture (url) shown for duration seconds between start_time and
 * end_time. Tapping one of type 1 opens ad_url as a web page.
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
