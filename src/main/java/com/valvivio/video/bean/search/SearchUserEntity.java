/*
 * Describes one user found by a search. isFollowed is the only field with a setter, so it alone
 * can change after the object is filled.
 */
package com.valvivio.video.bean.search;

/** A user found by a search; isFollowed and isFans are 1 or 0. */
public class SearchUserEntity {
    private String name;
    private String nickname;
    private String logoUrl;
    private String gender;
    private String signature;
    /**
     * These are kept as ints rather than booleans, so callers test for 1 instead of true.
     */
    private int isFollowed;
    private int isFans;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getGender() {
        return gender;
    }

    public String getSignature() {
        return signature;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    /**
     * Any int is accepted. Nothing here limits it to 1 or 0, so callers must pass one of those
     * values.
     */
    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public int getIsFans() {
        return isFans;
    }
}
