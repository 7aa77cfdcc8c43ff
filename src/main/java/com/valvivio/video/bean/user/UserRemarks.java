package com.valvivio.video.bean.user;

import java.util.List;

/**
 * The remarks (private names) that the current user gave to other users.
 */
public class UserRemarks {
    private List<RemarkListEntity> remarklist;

    public List<RemarkListEntity> getRemarklist() {
        return remarklist;
    }

    /**
     * The remark for one user, keyed by his name (id).
     */
    public static class RemarkListEntity {
        private String name;
        private String remarks;

        public String getName() {
            return name;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
