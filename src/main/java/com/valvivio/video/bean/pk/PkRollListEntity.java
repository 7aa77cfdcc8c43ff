/*
 * Describes one row of a PK contributor list. Nothing here writes the fields, so unfilled ones
 * read as null, 0 or false.
 */
package com.valvivio.video.bean.pk;

/** One contributor of a PK side, with what he gave and his badges. */
public class PkRollListEntity {
    private String nickname;
    private String logoUrl;
    /**
     * The score is a long while the badge values are ints, so a contribution total may go past the
     * int range without wrapping.
     */
    private long score;
    private int vipLevel;
    private int nobelLevel;
    private int guardianType;
    private int guardianLevel;
    /**
     * This is kept apart from the badge levels, so a row can carry badges and still be flagged.
     */
    private boolean listStealth;

    public String getNickname() {
        return nickname;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public long getScore() {
        return score;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getNobelLevel() {
        return nobelLevel;
    }

    public int getGuardianType() {
        return guardianType;
    }

    public int getGuardianLevel() {
        return guardianLevel;
    }

    public boolean isListStealth() {
        return listStealth;
    }
}
