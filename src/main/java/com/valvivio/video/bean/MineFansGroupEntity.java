/*
 * Holds in one flat class every field that any of the three row kinds may use, so a single list
 * can mix the head, the members and the placeholder. Which fields apply depends on dataType, so a
 * reader checks it before trusting the rest. Every field has a getter, and only followed can be
 * changed afterwards, through its setter.
 */
package com.valvivio.video.bean;

/**
 * A row of a fans group as the server lists it: the head (dataType 1) with the group, a member
 * (dataType 2), or the empty placeholder (dataType 3).
 */
public class MineFansGroupEntity {
    /**
     * Any value other than 1, 2 or 3, including the default 0, matches none of the row kinds.
     */
    private int dataType;
    private String logoUrl;
    private int level;
    private String groupName;
    private int monthRank;
    private long expOfMonth;
    private long expOfAll;
    private int memberCount;
    /**
     * Written with the full java.util.List name because the file has no imports.
     */
    private java.util.List<String> logoList;
    private int fid;
    private int type;
    private boolean stealth;
    private String nickName;
    private boolean showRenew;
    private long expireAt;
    private int accompanyDay;
    private boolean followed;
    private String name;
    private boolean anchor;

    public int getDataType() {
        return dataType;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getMonthRank() {
        return monthRank;
    }

    public long getExpOfMonth() {
        return expOfMonth;
    }

    public long getExpOfAll() {
        return expOfAll;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public java.util.List<String> getLogoList() {
        return logoList;
    }

    public int getFid() {
        return fid;
    }

    public int getType() {
        return type;
    }

    public boolean getStealth() {
        return stealth;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean getShowRenew() {
        return showRenew;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public int getAccompanyDay() {
        return accompanyDay;
    }

    public boolean getFollowed() {
        return followed;
    }

    /**
     * The only setter of the class, so a follow or unfollow can be shown on the row in place.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getName() {
        return name;
    }

    public boolean getAnchor() {
        return anchor;
    }
}
