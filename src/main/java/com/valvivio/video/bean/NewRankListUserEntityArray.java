package com.valvivio.video.bean;

import java.util.List;

/** One assets rank (a week, month, year or all time): who received the most, who gave the most. */
public class NewRankListUserEntityArray {
    private RankList income;
    private RankList consume;

    public RankList getIncome() {
        return income;
    }

    public RankList getConsume() {
        return consume;
    }

    public static class RankList {
        private List<NewAssetsRankListUserEntity> list;

        public List<NewAssetsRankListUserEntity> getList() {
            return list;
        }
    }

    /** A row: the rank from 1, the amount, the user. */
    public static class NewAssetsRankListUserEntity {
        private int index;
        private long value;
        private NewAssetsRankUserEntity user;

        public int getIndex() {
            return index;
        }

        public long getValue() {
            return value;
        }

        public NewAssetsRankUserEntity getUser() {
            return user;
        }
    }
}
