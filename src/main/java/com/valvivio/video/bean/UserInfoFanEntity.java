/*
 * Holds the anchor's avatar url, nickname and user number as plain mutable fields, with a setter
 * for each so callers can fill it themselves.
 */
package com.valvivio.video.bean;

/** The anchor whose fans group a user card offers to join. */
public class UserInfoFanEntity {
    private String logoUrl;
    private String nickName;
    /**
     * userNum is a String, so it is kept as given and never parsed as a number.
     */
    private String userNum;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }
}
