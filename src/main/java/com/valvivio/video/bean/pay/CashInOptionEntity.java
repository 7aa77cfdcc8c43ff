package com.valvivio.video.bean.pay;

import com.valvivio.video.mvp.bean.RechargeOptionBean;

/**
 * A recharge option as a row of the cash-in list: pinned 4 is the row that lists all options, 5
 * an action row, any other value one option.
 */
public class CashInOptionEntity extends RechargeOptionBean {
    private int pinned;

    public int getPinned() {
        return pinned;
    }
}
