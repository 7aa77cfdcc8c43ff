package com.valvivio.video.bean.user;

/**
 * The user's switches kept by the server: 1 on, 0 off; a stealth switch of -1 is one the user
 * may not use.
 */
public class UserSettingEntity {
    public int no_disturb_mode;
    private int live;
    private int live_stealth;
    private int list_stealth;

    public int getLive() {
        return live;
    }

    public int getLive_stealth() {
        return live_stealth;
    }

    public int getList_stealth() {
        return list_stealth;
    }
}
