/*
 * Wraps the settings list; getRankNum hands out the stored list itself, not a copy.
 */
package com.valvivio.video.bean.user;

import java.util.ArrayList;

/**
 * The contributor rank settings.
 */
public class ContributorSettingListEntity {
    private ArrayList<ContributorSettingEntity> rankNum;

    public ArrayList<ContributorSettingEntity> getRankNum() {
        return rankNum;
    }
}
