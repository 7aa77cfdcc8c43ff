package com.valvivio.video.bean.userinfo;

import com.valvivio.video.bean.user.User;

/**
 * Reply of the user info request: the user and what is only known about him from there (fan club
 * level and name, and whether a new nickname or avatar awaits review).
 */
public class UserFullEntity {
    private User user;
    private int fansGroupLevel;
    private String fansGroupName;
    private boolean nicknameCreting;
    private boolean avatarCerting;

    public User getUser() {
        return user;
    }

    public int getFansGroupLevel() {
        return fansGroupLevel;
    }

    public String getFansGroupName() {
        return fansGroupName;
    }

    public boolean getNicknameCreting() {
        return nicknameCreting;
    }

    public boolean getAvatarCerting() {
        return avatarCerting;
    }
}
