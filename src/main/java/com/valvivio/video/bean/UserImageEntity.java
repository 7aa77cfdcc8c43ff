package com.valvivio.video.bean;

/**
 * An entrance effect that a user can wear: its picture (url), animation (ani, anitype), audio and
 * where it is drawn on screen.
 */
public class UserImageEntity {
    private int id;
    private String url;
    private String ani;
    private int anitype;
    private String aud;
    private int distance_left;
    private int distance_right;
    private int distance_bottom;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getAni() {
        return ani;
    }

    public int getAnitype() {
        return anitype;
    }

    public String getAud() {
        return aud;
    }

    public int getDistance_left() {
        return distance_left;
    }

    public int getDistance_right() {
        return distance_right;
    }

    public int getDistance_bottom() {
        return distance_bottom;
    }
}
