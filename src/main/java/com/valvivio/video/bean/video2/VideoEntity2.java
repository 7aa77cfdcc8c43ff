/*
 * Holds the fields the player screens read, with a getter and a setter for each except topicTitle,
 * which has only a getter. VideoEntity.getVideoEntity2 and UserVideoEntity.getVideoEntity2 build
 * instances by calling the setters one by one. A field added here therefore stays at its default
 * in both until those methods set it too.
 */
package com.valvivio.video.bean.video2;

import java.io.Serializable;

/**
 * A video as the player screens take it: which video, whose, and whether it is live or paid.
 */
public class VideoEntity2 implements Serializable {
    private String vid;
    private String name;
    private String nickname;
    private String logourl;
    private String thumb;
    private String title;
    private String play_url;
    private int permission;
    /**
     * An int, 1 while live; UserVideoEntity converts its boolean to 1 or 0 before setting it.
     */
    private int living;
    /**
     * There is no setter and neither getVideoEntity2 method sets it, so objects built that way
     * have topicTitle null.
     */
    private String topicTitle;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getLiving() {
        return living;
    }

    public void setLiving(int living) {
        this.living = living;
    }

    public String getTopicTitle() {
        return topicTitle;
    }
}
