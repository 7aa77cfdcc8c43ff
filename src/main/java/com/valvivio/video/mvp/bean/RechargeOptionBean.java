package com.valvivio.video.mvp.bean;

/**
 * A recharge option: the e-coins it buys, its price (rmb, in hundredths of the platform's
 * currency), the prize draws it adds, and the product id PayPal orders name.
 */
public class RechargeOptionBean {
    private String name;
    private String productId;
    private long ecoin;
    private long rmb;
    private int platform;
    private int lotteryTime;

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public long getEcoin() {
        return ecoin;
    }

    public long getRmb() {
        return rmb;
    }

    public int getPlatform() {
        return platform;
    }

    public int getLotteryTime() {
        return lotteryTime;
    }
}
