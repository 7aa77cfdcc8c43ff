/*
 * Holds one video of a user's own list as read-only fields, with permission as the only setter, so
 * the list can show a changed visibility without reloading. getVideoEntity2 turns the row into the
 * player screens' VideoEntity2 and maps the camelCase fields onto that class's names.
 */
package com.valvivio.video.bean.video2;

import java.io.Serializable;

/**
 * A video in a user's own list. permission 0 public, 2 private, 7 paid; status 2 means it is being
 * reviewed. duration is in seconds.
 */
public class UserVideoEntity implements Serializable {
    private String vid;
    private String name;
    private String nickName;
    private String logoUrl;
    private String title;
    private String thumbUrl;
    private String playUrl;
    private String location;
    private String shareUrl;
    private String startTime;
    private int duration;
    private int watchCount;
    private int permission;
    private int status;
    /**
     * A boolean here, while VideoEntity2 takes an int, hence the conversion in getVideoEntity2.
     */
    private boolean living;

    public String getVid() {
        return vid;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getLocation() {
        return location;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getStatus() {
        return status;
    }

    public boolean isLiving() {
        return living;
    }

    /**
     * The same video in the form the player screens take.
     */
    public VideoEntity2 getVideoEntity2() {
        // Only vid, name, nickname, logo, thumb, title, play URL, permission and living are
        // copied; status, duration, counts, location and times are not, and topicTitle stays null.
        VideoEntity2 video = new VideoEntity2();
        video.setVid(vid);
        video.setName(name);
        video.setNickname(nickName);
        video.setLogourl(logoUrl);
        video.setThumb(thumbUrl);
        video.setTitle(title);
        video.setPlay_url(playUrl);
        // permission passes through unchanged, so a paid 7 stays 7 in the player form.
        video.setPermission(permission);
        // Maps true to 1 and false to 0, the int values VideoEntity uses, so a live video gives
        // living 1.
        video.setLiving(living ? 1 : 0);
        return video;
    }
}
