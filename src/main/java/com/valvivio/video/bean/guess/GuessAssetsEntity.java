package com.valvivio.video.bean.guess;

/**
 * Before a bet: what all viewers have bet on the side (totalAmount), and what the user has to bet
 * with (peaNumber).
 */
public class GuessAssetsEntity {
    private long totalAmount;
    private long peaNumber;

    public long getTotalAmount() {
        return totalAmount;
    }

    public long getPeaNumber() {
        return peaNumber;
    }
}
