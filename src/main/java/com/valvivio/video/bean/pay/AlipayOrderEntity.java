package com.valvivio.video.bean.pay;

/** An Alipay order made by the server: its id and the signed order string the Alipay app takes. */
public class AlipayOrderEntity {
    private String orderId;
    private String orderInfo;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
