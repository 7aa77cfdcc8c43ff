package com.valvivio.video.bean;

/**
 * What it costs to pass the user above in a rank: the anchor, coins needed and coins spent so far.
 */
public class SurpassInfoEntity {
    private String anchorName;
    private long needEcoin;
    private long currentEcoin;

    public String getAnchorName() {
        return anchorName;
    }

    public long getNeedEcoin() {
        return needEcoin;
    }

    public long getCurrentEcoin() {
        return currentEcoin;
    }
}
