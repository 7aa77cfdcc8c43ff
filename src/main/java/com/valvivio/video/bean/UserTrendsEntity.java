/*
 * Holds one trend's text, media, time and counters, or, when built with a showType, a bare
 * placeholder row. The no-argument constructor leaves showType at 0 and every other field at its
 * default until something sets it.
 */
package com.valvivio.video.bean;

import java.util.List;

/**
 * A trend in a user's own list. showType 3 marks the empty-list placeholder.
 */
public class UserTrendsEntity {
    private int id;
    private String content;
    private List<String> images;
    private String video;
    /**
     * time is a String, kept as given and never parsed.
     */
    private String time;
    private int likes;
    private int replies;
    private boolean is_liked;
    private int showType;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }

    public String getVideo() {
        return video;
    }

    public String getTime() {
        return time;
    }

    public int getLikes() {
        return likes;
    }

    public int getReplies() {
        return replies;
    }

    public boolean getIs_liked() {
        return is_liked;
    }

    public int getShowType() {
        return showType;
    }

    public UserTrendsEntity() {
    }

    /**
     * Only showType is set. For example, new UserTrendsEntity(3) gives a placeholder whose
     * content, images and video stay null and whose counts are 0.
     */
    public UserTrendsEntity(int showType) {
        this.showType = showType;
    }
}
