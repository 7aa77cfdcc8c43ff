/*
 * Describes one ranked user as read-only data. The class and its nested live have only getters and
 * no constructors, so nothing outside them changes a user once it is built, except by reflection.
 */
package com.valvivio.video.bean;

/** A user of the assets rank, with the live they are on now, if any. */
public class NewAssetsRankUserEntity {
    private String name;
    private String nickname;
    private String logoUrl;
    private String gender;
    private int level;
    private int vipLevel;
    private int anchorLevel;
    private int nobelLevel;
    private int cert;
    /**
     * May be absent, so a reader must check it for null before reading vid or perm.
     */
    private LiveEntity live;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public int getNobelLevel() {
        return nobelLevel;
    }

    public int getCert() {
        return cert;
    }

    public LiveEntity getLive() {
        return live;
    }

    /**
     * The live a ranked user is on: its vid and perm, both read-only.
     */
    public static class LiveEntity {
        private String vid;
        private int perm;

        public String getVid() {
            return vid;
        }

        public int getPerm() {
            return perm;
        }
    }
}
