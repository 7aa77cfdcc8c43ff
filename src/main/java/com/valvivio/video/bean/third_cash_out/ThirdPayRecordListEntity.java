package com.valvivio.video.bean.third_cash_out;

import java.util.List;

/** A page of cash-out records and the page the next request asks for. */
public class ThirdPayRecordListEntity {
    private List<PayRecordDetailEntity> list;
    private int next;

    public List<PayRecordDetailEntity> getList() {
        return list;
    }

    public int getNext() {
        return next;
    }
}
