package com.valvivio.video.bean.userinfo;

/**
 * Short form of a user: id (name), nickname, avatar and whether the current user follows him.
 */
public class UserSimpleEntity {
    private String name;
    private String nickname;
    private String logoUrl;
    private boolean followed;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public boolean isFollowed() {
        return followed;
    }
}
