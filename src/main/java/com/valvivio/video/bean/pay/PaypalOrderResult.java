package com.valvivio.video.bean.pay;

/** A PayPal order made by the server. */
public class PaypalOrderResult {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
