package com.valvivio.video.bean.video;

/**
 * The anchor's place in this week's rank of a gift: its score, its rank, and how far it is from
 * the first, the one above and the one below.
 */
public class GiftWeeklyEntity {
    private boolean display;
    private String giftIcon;
    private long rankScore;
    private int currentRank;
    private long compareFirst;
    private long comparePrev;
    private long compareNext;

    public boolean isDisplay() {
        return display;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public long getRankScore() {
        return rankScore;
    }

    public int getCurrentRank() {
        return currentRank;
    }

    public long getCompareFirst() {
        return compareFirst;
    }

    public long getComparePrev() {
        return comparePrev;
    }

    public long getCompareNext() {
        return compareNext;
    }
}
