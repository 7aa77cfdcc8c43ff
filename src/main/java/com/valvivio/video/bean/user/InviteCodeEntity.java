package com.valvivio.video.bean.user;

/**
 * Reply of the invite code check: whether the code belongs to a user.
 */
public class InviteCodeEntity {
    private boolean check;

    public boolean isCheck() {
        return check;
    }
}
