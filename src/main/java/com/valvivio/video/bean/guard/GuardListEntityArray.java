/*
 * Wraps the list of guard rows for an anchor. Each GuardEntity holds one user's identity, guard
 * type and level, expiry and relation to the caller. The list getter returns the field itself,
 * possibly null. Only the follow and manager flags have setters, so a row can change them in place
 * while the rest stays as received.
 */
package com.valvivio.video.bean.guard;

import java.util.List;

/**
 * The guards of an anchor, as the server lists them.
 */
public class GuardListEntityArray {
    private List<GuardEntity> list;

    public List<GuardEntity> getList() {
        return list;
    }

    /**
     * One guard row: the user, the guard's type and level, when it ends, and the caller's follow.
     */
    public static class GuardEntity {
        private String name;
        private String nickname;
        private String logourl;
        /**
         * type and level are kept apart from guardian_type and guardian_level; GuardUserEntity
         * gives only the guardian pair shorter names.
         */
        private int type;
        private String gender;
        private int level;
        private long expire_time;
        private int guardian_level;
        private int guardian_type;
        /**
         * is_followed is an int, not a boolean; GuardUserEntity.isFollowed reads 1 as followed and
         * any other value as not followed.
         */
        private int is_followed;
        private boolean is_manager;

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getLogourl() {
            return logourl;
        }

        public int getType() {
            return type;
        }

        public String getGender() {
            return gender;
        }

        public int getLevel() {
            return level;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public int getGuardian_level() {
            return guardian_level;
        }

        public int getGuardian_type() {
            return guardian_type;
        }

        public int getIs_followed() {
            return is_followed;
        }

        /**
         * Updates the follow state in place. For example, setting 1 makes
         * GuardUserEntity.isFollowed return true for this row.
         */
        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }

        public boolean isIs_manager() {
            return is_manager;
        }

        /**
         * Updates the manager flag in place; isIs_manager returns it exactly as set.
         */
        public void setIs_manager(boolean is_manager) {
            this.is_manager = is_manager;
        }
    }
}
