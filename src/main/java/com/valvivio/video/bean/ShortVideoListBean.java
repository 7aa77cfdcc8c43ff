/*
 * Carries one short clip's display data: media urls, the author, counters and the caller's
 * relation to the clip. Fields have no setter or constructor, so a like or share shown on screen
 * is not counted on this object.
 */
package com.valvivio.video.bean;

/**
 * A short clip in a list. A bean with no clipsId is the empty-list placeholder. permission 2 is a
 * paid clip, whose price is in coins.
 */
public class ShortVideoListBean {
    /**
     * A placeholder has no clipsId, and its ints default to 0 and booleans to false, so its counts
     * read as zero.
     */
    private String clipsId;
    private String description;
    private String thumb;
    private String playUrl;
    private String nickname;
    private String logoUrl;
    private int permission;
    /**
     * The price is read as coins only for a paid clip. For example, permission 2 with price 10 is
     * a clip that costs 10 coins.
     */
    private int price;
    private int auditStatus;
    private int likeCount;
    private int commentCount;
    private int giftCount;
    private int shareCount;
    private boolean liked;
    private boolean followed;
    private boolean author;
    /**
     * needPay is stored apart from permission, and nothing here derives one from the other, so a
     * paid clip can still report needPay false.
     */
    private boolean needPay;

    public String getClipsId() {
        return clipsId;
    }

    public String getDescription() {
        return description;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getPermission() {
        return permission;
    }

    public int getPrice() {
        return price;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isAuthor() {
        return author;
    }

    public boolean isNeedPay() {
        return needPay;
    }
}
