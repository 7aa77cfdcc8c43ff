package com.valvivio.video.bean.pay;

/**
 * The user's balances: ecoin (paid coins) and barley (earned points).
 */
public class MyAssetEntity {
    private long ecoin;
    private long barley;

    public long getEcoin() {
        return ecoin;
    }

    public long getBarley() {
        return barley;
    }
}
