package com.valvivio.video.bean.pay;

/**
 * The answer to joining or renewing a fans group: the caller's balance after it.
 */
public class BuyFanResultEntity {
    private long balance;

    public long getBalance() {
        return balance;
    }
}
