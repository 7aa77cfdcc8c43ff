package com.valvivio.video.bean;

/**
 * One of the preset avatars a new user can choose: its id and the url of its image.
 */
public class AlternativeAvatarBean {
    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
