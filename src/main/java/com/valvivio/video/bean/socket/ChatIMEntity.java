package com.valvivio.video.bean.socket;

/**
 * Whether the current user may send a private letter now; if not, reason says why and needEcoin
 * what it costs.
 */
public class ChatIMEntity {
    private boolean available;
    private String reason;
    private int needEcoin;

    public boolean isAvailable() {
        return available;
    }

    public String getReason() {
        return reason;
    }

    public int getNeedEcoin() {
        return needEcoin;
    }
}
