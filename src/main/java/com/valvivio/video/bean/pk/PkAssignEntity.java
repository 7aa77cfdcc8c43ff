/*
 * Describes one candidate in the list of anchors a PK invite can go to. No constructor or setter
 * writes the fields, so each getter returns null or 0 until the object is filled from outside.
 */
package com.valvivio.video.bean.pk;

/** An anchor on air that the anchor may invite to a PK. */
public class PkAssignEntity {
    private String name;
    private String nickname;
    private String logoUrl;
    private String gender;
    private int anchorLevel;
    private int fansCount;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getGender() {
        return gender;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public int getFansCount() {
        return fansCount;
    }
}
