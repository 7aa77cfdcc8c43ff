package com.valvivio.video.bean.guard;

/**
 * A guard privilege as a row shows it: its icon and its name.
 */
public class GuardPrivilegeEntity {
    private final int iconRes;
    private final int stringRes;

    public GuardPrivilegeEntity(int iconRes, int stringRes) {
        this.iconRes = iconRes;
        this.stringRes = stringRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getStringRes() {
        return stringRes;
    }
}
