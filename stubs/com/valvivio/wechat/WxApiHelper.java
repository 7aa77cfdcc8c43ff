// Stand-in for the WeChat open SDK helper (com.valvivio.wechat.WxApiHelper): WeChat sign-in,
// share and pay cannot run here. It keeps the app credentials it is given; a payment never
// completes (pay answers not paid).
package com.valvivio.wechat;

public class WxApiHelper {
    private static WxApiHelper instance;

    private String appId;
    private String partnerId;
    private String apiKey;
    private String appSecret;

    public static synchronized WxApiHelper getInstance() {
        if (instance == null) {
            instance = new WxApiHelper();
        }
        return instance;
    }

    public void init(String appId, String partnerId, String apiKey, String appSecret) {
        this.appId = appId;
        this.partnerId = partnerId;
        this.apiKey = apiKey;
        this.appSecret = appSecret;
    }

    /** Asks WeChat to pay the prepaid order; true once paid. */
    public boolean pay(String prepayId) {
        return false;
    }
}
