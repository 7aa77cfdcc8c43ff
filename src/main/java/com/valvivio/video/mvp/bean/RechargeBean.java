package com.valvivio.video.mvp.bean;

import java.util.List;

/** The recharge options of one pay platform. */
public class RechargeBean {
    private List<RechargeOptionBean> options;

    public List<RechargeOptionBean> getOptions() {
        return options;
    }
}
