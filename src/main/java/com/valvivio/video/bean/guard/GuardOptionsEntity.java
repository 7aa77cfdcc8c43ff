package com.valvivio.video.bean.guard;

import java.util.List;

/**
 * The guards that the current user holds for an anchor.
 */
public class GuardOptionsEntity {
    private List<GuardOption> list;

    public List<GuardOption> getList() {
        return list;
    }

    public void setList(List<GuardOption> list) {
        this.list = list;
    }

    /**
     * One guard: its level, whether it expired, and the tip shown for gifts above it.
     */
    public static class GuardOption {
        private int guardian_level;
        private boolean is_expire;
        private String present_tips;
        private String logourl;
        private int pinned;

        public int getGuardian_level() {
            return guardian_level;
        }

        public boolean isIs_expire() {
            return is_expire;
        }

        public String getPresent_tips() {
            return present_tips;
        }

        public String getLogourl() {
            return logourl;
        }

        public int getPinned() {
            return pinned;
        }
    }
}
