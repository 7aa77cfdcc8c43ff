package com.valvivio.video.bean;

/**
 * A user recommended to follow, with its live (status 1: live now) and whether it is checked in
 * the follow panel.
 */
public class AttentionEntity {
    private String name;
    private String nickname;
    private String logourl;
    private LivingBean living;
    private boolean check;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public LivingBean getLiving() {
        return living;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public static class LivingBean {
        private int status;
        private int permission;
        private String vid;

        public int getStatus() {
            return status;
        }

        public int getPermission() {
            return permission;
        }

        public String getVid() {
            return vid;
        }
    }
}
