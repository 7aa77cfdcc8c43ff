package com.valvivio.video.bean;

import com.valvivio.video.bean.guard.GuardUserInfoEntity;

import java.util.List;

/** An entry of the Mine page's function grid: its title, icon, the page it opens and the users its owner guards. */
public class PersonalListEntity {
    private String title;
    private String thumb;
    private String url;
    private int unRead;
    private List<GuardUserInfoEntity> guarded_peoples;

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public int getUnRead() {
        return unRead;
    }

    public List<GuardUserInfoEntity> getGuarded_peoples() {
        return guarded_peoples;
    }
}
