package com.valvivio.video.bean.pay;

/** A recharge record: when, by which pay way, the e-coins bought and the money paid (hundredths). */
public class PayRecordListEntity {
    private String time;
    private String platform;
    private long ecoin;
    private long rmb;

    public String getTime() {
        return time;
    }

    public String getPlatform() {
        return platform;
    }

    public long getEcoin() {
        return ecoin;
    }

    public long getRmb() {
        return rmb;
    }
}
