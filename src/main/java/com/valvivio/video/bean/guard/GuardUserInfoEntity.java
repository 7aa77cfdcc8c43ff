package com.valvivio.video.bean.guard;

/** A user that an entry's owner guards: the avatar shown in the entry's pile of heads. */
public class GuardUserInfoEntity {
    private String logourl;

    public String getLogourl() {
        return logourl;
    }
}
