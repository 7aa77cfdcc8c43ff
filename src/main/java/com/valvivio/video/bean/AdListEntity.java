package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * An advertisement shown among videos: its cover, title, the page it opens and the list position
 * it goes to.
 */
public class AdListEntity implements Serializable {
    private String cover;
    private String title;
    private String url;
    private int type;
    private int position;

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
