package com.valvivio.video.bean.guess;

/** The answer to a bet: whether it was taken. */
public class GuessBetsResultEntity {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
