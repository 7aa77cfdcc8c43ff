package com.valvivio.video.bean.live_new;

/**
 * Whether the caller has identified a stealth user in a live (identify), whether he may (available)
 * and at what price in e-coins.
 */
public class IdentifyEntity {
    private boolean identify;
    private boolean available;
    private long price;

    public boolean isIdentify() {
        return identify;
    }

    public boolean isAvailable() {
        return available;
    }

    public long getPrice() {
        return price;
    }
}
