package com.valvivio.video.bean.user;

/**
 * A user of the assets rank, with the kind of rank it is ("send", "weeksend", ...).
 */
public class NewRankUserEntity extends RankUserEntity {
    private String type;

    public String getType() {
        return type;
    }
}
