package com.valvivio.video.bean.pay;

/** A WeChat Pay order made by the server (its prepay id names it to WeChat). */
public class WeixinOrderEntity {
    private String orderId;
    private String prepayid;

    public String getOrderId() {
        return orderId;
    }

    public String getPrepayid() {
        return prepayid;
    }
}
