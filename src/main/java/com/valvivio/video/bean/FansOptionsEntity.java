package com.valvivio.video.bean;

import java.util.List;

/**
 * The fan club of an anchor (fid) and the current user's fan memberships.
 */
public class FansOptionsEntity {
    private int fid;
    private List<FansCostEntity> costList;

    public int getFid() {
        return fid;
    }

    public List<FansCostEntity> getCostList() {
        return costList;
    }

    /**
     * A membership; expireAt is 0 when it never started.
     */
    public static class FansCostEntity {
        private long expireAt;

        public long getExpireAt() {
            return expireAt;
        }
    }
}
