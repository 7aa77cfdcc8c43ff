package com.valvivio.video.bean.user;

/**
 * One row of the contributor rank settings: rank type and how many users it lists.
 */
public class ContributorSettingEntity {
    private int type;
    private int count;

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
