package com.valvivio.video.bean.third_cash_out;

import java.io.Serializable;

/**
 * A cash-out record: when it was asked for, the pay way it goes out by, the amount (hundredths),
 * its state and the bank branch it is paid to.
 */
public class PayRecordDetailEntity implements Serializable {
    private int id;
    private String commitTime;
    private String platformText;
    private long rmb;
    private String statusText;
    private BankBranchInfoEntity bank;

    public int getId() {
        return id;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public String getPlatformText() {
        return platformText;
    }

    public long getRmb() {
        return rmb;
    }

    public String getStatusText() {
        return statusText;
    }

    public BankBranchInfoEntity getBank() {
        return bank;
    }
}
