/*
 * Holds one row of the fans group rank as read-only data: each field is private with only a getter
 * and no constructor sets them, so outside code can read a row but not change it, except by
 * reflection.
 */
package com.valvivio.video.bean;

/**
 * A fans group on the fans group rank: its place, its anchor and its experience.
 */
public class FansRankEntity {
    private int rank;
    private int level;
    private boolean stealth;
    private String nickName;
    private String logoUrl;
    private String name;
    private String groupName;
    /**
     * Experience is a long, so totals past the int range still fit.
     */
    private long exp;

    public int getRank() {
        return rank;
    }

    public int getLevel() {
        return level;
    }

    public boolean getStealth() {
        return stealth;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getExp() {
        return exp;
    }
}
