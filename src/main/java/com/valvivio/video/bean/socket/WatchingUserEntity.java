package com.valvivio.video.bean.socket;

/**
 * A viewer who joined a live room: user name, nickname, levels, guard (gt), entrance effect (uiid) and whether he
 * hides.
 */
public class WatchingUserEntity {
    private String name;
    private String nickname;
    private int vip_level;
    private int noble_level;
    private int gt;
    private int uiid;
    private boolean liveStealth;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getVip_level() {
        return vip_level;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public int getGt() {
        return gt;
    }

    public int getUiid() {
        return uiid;
    }

    public boolean isLiveStealth() {
        return liveStealth;
    }
}
