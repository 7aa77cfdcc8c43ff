package com.valvivio.video.bean;

/** A user near the logged-in user: who, where, and how far in metres. */
public class NearByUsersEntity {
    private String name;
    private String nickname;
    private String logourl;
    private String gender;
    private String location;
    private int distance;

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

    public String getLocation() {
        return location;
    }

    public int getDistance() {
        return distance;
    }
}
