/*
 * Describes one live or video found by a search. No constructor or setter writes the fields, so
 * each getter returns null, 0 or false until the object is filled from outside.
 */
package com.valvivio.video.bean.search;

/** A live or video found by a search. */
public class SearchVideoEntity {
    private String vid;
    private String title;
    private String nickname;
    private String thumb;
    private int permission;
    private int watchCount;
    /**
     * living and soloWaiting are separate flags, so both, either or neither may be true; nothing
     * here makes them exclusive.
     */
    private boolean living;
    private boolean soloWaiting;

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getThumb() {
        return thumb;
    }

    public int getPermission() {
        return permission;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public boolean isLiving() {
        return living;
    }

    public boolean isSoloWaiting() {
        return soloWaiting;
    }
}
