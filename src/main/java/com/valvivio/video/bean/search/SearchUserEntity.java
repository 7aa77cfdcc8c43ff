package com.valvivio.video.bean.search;

/**
 * A user found by a search, with whether the searcher follows them and they follow back.
 */
public class SearchUserEntity {
    private String name;
    private String nickname;
    private String logourl;
    private String gender;
    private String signature;
    private int followed;
    private int fans;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogoUrl() {
        return logourl;
    }

    public String getGender() {
        return gender;
    }

    public String getSignature() {
        return signature;
    }

    public int getIsFollowed() {
        return followed;
    }

    public void setIsFollowed(int followed) {
        this.followed = followed;
    }

    public int getIsFans() {
        return fans;
    }
}
