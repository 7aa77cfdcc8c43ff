package com.valvivio.video.bean.pk;

import java.util.List;

/**
 * A PK between two lives as it stands: the two anchors (left is the live being watched), their
 * scores, the first four contributors of each side, the seconds left of its stage, the punishment
 * of the side that lost, and the stage: 1 fighting, 2 the loser's punishment, 3 over, 4 made void.
 */
public class PkScoreEntity {
    public static final int FIGHTING = 1;
    public static final int PUNISH = 2;
    public static final int INVALID = 4;

    private String pkId;
    private int status;
    private long countdown;
    private String leftName;
    private String leftNickname;
    private String leftLogo;
    private long leftScore;
    private List<User> leftUsers;
    private String rightName;
    private String rightNickname;
    private String rightLogo;
    private long rightScore;
    private List<User> rightUsers;
    private PunishScoreEntity punish;
    private boolean leftPunished;

    public String getPkId() {
        return pkId;
    }

    public int getStatus() {
        return status;
    }

    public long getCountdown() {
        return countdown;
    }

    public String getLeftName() {
        return leftName;
    }

    public String getLeftNickname() {
        return leftNickname;
    }

    public String getLeftLogo() {
        return leftLogo;
    }

    public long getLeftScore() {
        return leftScore;
    }

    public List<User> getLeftUsers() {
        return leftUsers;
    }

    public String getRightName() {
        return rightName;
    }

    public String getRightNickname() {
        return rightNickname;
    }

    public String getRightLogo() {
        return rightLogo;
    }

    public long getRightScore() {
        return rightScore;
    }

    public List<User> getRightUsers() {
        return rightUsers;
    }

    public PunishScoreEntity getPunish() {
        return punish;
    }

    public boolean isLeftPunished() {
        return leftPunished;
    }

    /** A contributor on the PK bar. */
    public static class User {
        private String logourl;
        private boolean listStealth;

        public String getLogourl() {
            return logourl;
        }

        public boolean isListStealth() {
            return listStealth;
        }
    }
}
