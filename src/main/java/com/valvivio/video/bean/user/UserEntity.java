/*
 * Holds one row of a user list as read-only fields, except remarks, followed, subscribed and
 * selected, which the app changes in place as the user acts on the row. It has getName,
 * getFollowed and setFollowed with the same signatures as BaseUserEntity, but it does not
 * implement that interface, so it cannot be passed where a BaseUserEntity is expected.
 */
package com.valvivio.video.bean.user;

import java.io.Serializable;

/**
 * A user in a list (followers, fans, managers, recommendations, ...). followed is 1 when the
 * current user follows him, faned 1 when he follows the current user. distance is in metres.
 * selected is the local check state of the row.
 */
public class UserEntity implements Serializable {
    private int id;
    private String name;
    private String nickname;
    private String logourl;
    private String gender;
    private String birthday;
    private String signature;
    private String remarks;
    private String recommend_reason;
    private String content;
    private String time;
    private int level;
    private int vip;
    private int vip_level;
    private int anchor_level;
    private int fans_count;
    private int like_count;
    /**
     * 0 unless set, so a row that arrives without followed reads as not followed.
     */
    private int followed;
    private int faned;
    private int subscribed;
    /**
     * An int of metres holds up to 2,147,483,647 m; a missing value reads as 0 m, the same as a
     * user right here.
     */
    private int distance;
    private int pinned;
    /**
     * Defaults to false, so each newly built row starts unchecked until setSelected(true) is
     * called.
     */
    private boolean selected;

    public int getId() {
        return id;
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

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSignature() {
        return signature;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRecommend_reason() {
        return recommend_reason;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getLevel() {
        return level;
    }

    public int getVip() {
        return vip;
    }

    public int getVip_level() {
        return vip_level;
    }

    public int getAnchor_level() {
        return anchor_level;
    }

    public int getFans_count() {
        return fans_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public int getFaned() {
        return faned;
    }

    public int getSubscribed() {
        return subscribed;
    }

    /**
     * Changes the flag locally, so the row reflects a subscribe toggle without reloading the list.
     */
    public void setSubscribed(int subscribed) {
        this.subscribed = subscribed;
    }

    public int getDistance() {
        return distance;
    }

    public int getPinned() {
        return pinned;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
