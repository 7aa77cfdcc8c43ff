package com.valvivio.video.bean.user;

import java.io.Serializable;

/**
 * A user in a rank: riceroll is what he contributed. list_stealth 1 hides him. rank is his place,
 * set locally from the order of the list. can_surpass tells whether he may be passed by paying.
 */
public class RankUserEntity implements Serializable {
    private String name;
    private String nickname;
    private String logourl;
    private String gender;
    private int level;
    private int vip;
    private int vip_level;
    private int noble_level;
    private int list_stealth;
    private int rank;
    private long riceroll;
    private boolean can_surpass;
    private int pinned;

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

    public int getLevel() {
        return level;
    }

    public int getVip() {
        return vip;
    }

    public int getVip_level() {
        return vip_level;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public int getList_stealth() {
        return list_stealth;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getRiceroll() {
        return riceroll;
    }

    public boolean getCan_surpass() {
        return can_surpass;
    }

    public int getPinned() {
        return pinned;
    }
}
