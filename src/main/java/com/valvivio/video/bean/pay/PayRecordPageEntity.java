package com.valvivio.video.bean.pay;

import java.util.List;

/** A page of recharge records with the totals of all of them and the start of the next page. */
public class PayRecordPageEntity {
    private List<PayRecordListEntity> list;
    private long totalEcoin;
    private long totalRmb;
    private int next;

    public List<PayRecordListEntity> getList() {
        return list;
    }

    public long getTotalEcoin() {
        return totalEcoin;
    }

    public long getTotalRmb() {
        return totalRmb;
    }

    public int getNext() {
        return next;
    }
}
