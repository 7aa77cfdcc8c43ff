/*
 * Holds one list row for a live show or recording, read mostly through getters. Only title, pinned
 * and adList have setters, and the app fills those in locally. getVideoEntity2 copies a fixed
 * subset of fields into a new VideoEntity2, so the player screens get the same shape whether the
 * row came from here or from UserVideoEntity.
 */
package com.valvivio.video.bean.video;

import com.valvivio.video.bean.AdListEntity;
import com.valvivio.video.bean.video2.VideoEntity2;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A live show or recorded video in a list. living is 1 while live; permission 7 is a paid show.
 * pinned marks special rows of a list (set locally for headers and placeholders). distance is in
 * metres, duration in seconds, live_stop_time_span the seconds since it ended. rp_etime, when set,
 * is the end time of a running red packet.
 */
public class VideoEntity implements Serializable {
    private String vid;
    private String name;
    private String nickname;
    private String logourl;
    private String thumb;
    private String title;
    private String location;
    private String play_url;
    private String share_url;
    private String recommend_name;
    private String recommend_type;
    private int living;
    private int permission;
    private int pinned;
    private int vip;
    private int mode;
    private int accompany;
    private int recommend;
    private int watch_count;
    private int watching_count;
    private int like_count;
    private int comment_count;
    private int duration;
    private int distance;
    private long live_stop_time_span;
    /**
     * is_pk and is_solo_waiting read false when nothing sets them.
     */
    private boolean is_pk;
    private boolean is_solo_waiting;
    /**
     * A boxed Long, unlike the other numbers, so null can mean there is no running red packet; it
     * is public and read directly, and unboxing it while null throws NullPointerException.
     */
    public Long rp_etime;
    /**
     * Starts as an empty ArrayList, so getAdList never returns null unless setAdList(null) is
     * called; the list is handed out and stored as it is, not copied.
     */
    private List<AdListEntity> adList = new ArrayList<>();

    public String getVid() {
        return vid;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public String getPlay_url() {
        return play_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getRecommend_name() {
        return recommend_name;
    }

    public String getRecommend_type() {
        return recommend_type;
    }

    public int getLiving() {
        return living;
    }

    public int getPermission() {
        return permission;
    }

    public int getPinned() {
        return pinned;
    }

    public void setPinned(int pinned) {
        this.pinned = pinned;
    }

    public int getVip() {
        return vip;
    }

    public int getMode() {
        return mode;
    }

    public int getAccompany() {
        return accompany;
    }

    public int getRecommend() {
        return recommend;
    }

    public int getWatch_count() {
        return watch_count;
    }

    public int getWatching_count() {
        return watching_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getDuration() {
        return duration;
    }

    public int getDistance() {
        return distance;
    }

    public long getLive_stop_time_span() {
        return live_stop_time_span;
    }

    public boolean getIs_pk() {
        return is_pk;
    }

    public boolean isIs_solo_waiting() {
        return is_solo_waiting;
    }

    public void setAdList(List<AdListEntity> adList) {
        this.adList = adList;
    }

    public List<AdListEntity> getAdList() {
        return adList;
    }

    /**
     * The same video in the form the player screens take.
     */
    public VideoEntity2 getVideoEntity2() {
        // Each call builds a new object, so later changes to one side never reach the other.
        VideoEntity2 video = new VideoEntity2();
        video.setVid(vid);
        video.setName(name);
        video.setNickname(nickname);
        video.setLogourl(logourl);
        video.setThumb(thumb);
        video.setTitle(title);
        video.setPlay_url(play_url);
        // Only vid, owner name, nickname, logo, thumb, title, play URL, permission and living are
        // copied; location, counts, rp_etime, adList and the rest are dropped, and topicTitle is
        // left null.
        video.setPermission(permission);
        // living is copied as the same int, so 1 here stays 1, which matches the 1 or 0 that
        // UserVideoEntity derives from its boolean.
        video.setLiving(living);
        return video;
    }
}
