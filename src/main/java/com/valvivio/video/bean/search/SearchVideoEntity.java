package com.valvivio.video.bean.search;

/**
 * A live or a video found by a search.
 */
public class SearchVideoEntity {
    private String vid;
    private String title;
    private String nickname;
    private String thumb;
    private int living;
    private int permission;
    private int watch_count;
    private boolean is_solo_waiting;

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

    public boolean isLiving() {
        return living == 1;
    }

    public int getPermission() {
        return permission;
    }

    public int getWatchCount() {
        return watch_count;
    }

    public boolean isSoloWaiting() {
        return is_solo_waiting;
    }
}
