package com.valvivio.video.bean.pk;

/** The loser's punishment: the score it has made up of the most it needs. */
public class PunishScoreEntity {
    private int punishMaxScore;
    private int punishCurrentScore;

    public int getPunishMaxScore() {
        return punishMaxScore;
    }

    public int getPunishCurrentScore() {
        return punishCurrentScore;
    }
}
