package com.valvivio.video.bean;

/** The anniversary event of the live room: its pictures and where the anchor stands in it. */
public class AnniversaryEntity {
    private boolean show;
    private String entrance_pic;
    private String spread_pic;
    private Detail detail;

    public boolean isShow() {
        return show;
    }

    public String getEntrance_pic() {
        return entrance_pic;
    }

    public String getSpread_pic() {
        return spread_pic;
    }

    public Detail getDetail() {
        return detail;
    }

    /** The anchor's rank and votes, and the votes to the first, the one before and the one after. */
    public static class Detail {
        private String desc;
        private int current_rank;
        private long current_poll;
        private long poll_to_first;
        private long poll_to_before;
        private long poll_to_after;
        private String unit;

        public String getDesc() {
            return desc;
        }

        public int getCurrent_rank() {
            return current_rank;
        }

        public long getCurrent_poll() {
            return current_poll;
        }

        public long getPoll_to_first() {
            return poll_to_first;
        }

        public long getPoll_to_before() {
            return poll_to_before;
        }

        public long getPoll_to_after() {
            return poll_to_after;
        }

        public String getUnit() {
            return unit;
        }
    }
}
