package com.valvivio.video.bean.guard;

/**
 * A guard of an anchor, as a guard row shows it.
 */
public class GuardUserEntity extends GuardListEntityArray.GuardEntity {

    public int getGuardianLevel() {
        return getGuardian_level();
    }

    public int getGuardianType() {
        return getGuardian_type();
    }

    public String getLogoUrl() {
        return getLogourl();
    }

    public long getExpireTime() {
        return getExpire_time();
    }

    public boolean isFollowed() {
        return getIs_followed() == 1;
    }
}
