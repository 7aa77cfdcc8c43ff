/*
 * Read-only holder for one nearby live or replay; each getter returns its field unchanged.
 */
package com.valvivio.video.bean;

/** A live or replay near the user: its cover, anchor, distance in metres and watchers. */
public class VideoInfoEntity {
    private String vid;
    private String thumb;
    private String nickname;
    /**
     * living, vip and permission are plain ints; nothing here turns them into flags, so callers
     * compare the raw values.
     */
    private int living;
    /**
     * distance is a whole number of metres, for example 1500 for 1.5 km; any change of unit is up
     * to callers.
     */
    private int distance;
    private int vip;
    private int permission;
    private int watching_count;

    public String getVid() {
        return vid;
    }

    public String getThumb() {
        return thumb;
    }

    public String getNickname() {
        return nickname;
    }

    public int getLiving() {
        return living;
    }

    public int getDistance() {
        return distance;
    }

    public int getVip() {
        return vip;
    }

    public int getPermission() {
        return permission;
    }

    public int getWatching_count() {
        return watching_count;
    }
}
