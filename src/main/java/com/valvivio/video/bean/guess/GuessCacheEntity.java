package com.valvivio.video.bean.guess;

import java.util.ArrayList;
import java.util.List;

/** The PKs the user has bet on, kept on the device. */
public class GuessCacheEntity {
    /** A bet is remembered for a day. */
    private static final long KEPT_MILLIS = 24 * 60 * 60 * 1000L;

    private List<PKGuess> guesses = new ArrayList<>();

    /** Whether the user bet on the PK within a day of the time. */
    public boolean hasPk(String pkId, String userName, long time) {
        for (PKGuess guess : guesses) {
            if (guess.pkId.equals(pkId) && guess.userName.equals(userName) && time - guess.time < KEPT_MILLIS) {
                return true;
            }
        }
        return false;
    }

    public void add(PKGuess guess) {
        guesses.add(guess);
    }

    public static class PKGuess {
        private String pkId;
        private String userName;
        private long time;

        public PKGuess(String pkId, String userName, long time) {
            this.pkId = pkId;
            this.userName = userName;
            this.time = time;
        }
    }
}
