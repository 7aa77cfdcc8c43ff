package com.valvivio.video.mvp.net;

import com.valvivio.video.bean.pay.AlipayOrderEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.pay.PaypalOrderResult;
import com.valvivio.video.bean.pay.WeixinOrderEntity;
import com.valvivio.video.mvp.bean.JsonApi;
import com.valvivio.video.mvp.bean.RechargeBean;

import io.reactivex.q;

import kotlin.h;

import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Payment endpoints. Each path is relative to the base URL. The string in each parameter
 * annotation is the name sent to the server, so it must match exactly, case included (sessionid
 * versus productId).
 */
@h
public interface PayApi {
    /**
     * Unlike the other calls, this one sends no session id.
     */
    @o(a = "asset/query/base")
    q<MyAssetEntity> queryAsset();

    @o(a = "pay/recharge/option/list")
    q<JsonApi<RechargeBean>> getRechargeOptions(@t(a = "sessionid") String sessionId,
                                                @t(a = "platform") int platform);

    /**
     * The amount goes out as a string, so no numeric formatting happens here.
     */
    @o(a = "pay/recharge/ali/app/order/v2")
    q<JsonApi<AlipayOrderEntity>> createAlipayOrder(@t(a = "sessionid") String sessionId,
                                                    @t(a = "platform") int platform,
                                                    @t(a = "name") String name,
                                                    @t(a = "amount") String amount);

    @o(a = "pay/unifiedorder")
    q<JsonApi<WeixinOrderEntity>> createWeixinOrder(@t(a = "sessionid") String sessionId,
                                                    @t(a = "amount") String amount);

    @o(a = "usepackagetool")
    q<JsonApi<Object>> usePackageTool(@t(a = "sessionid") String sessionId, @t(a = "toolid") String toolId,
                                      @t(a = "usetype") String usetype, @t(a = "touser") String touser,
                                      @t(a = "number") String number, @t(a = "vid") String vid,
                                      @t(a = "pkId") String pkId, @t(a = "fid") String fid);

    @o(a = "pay/recharge/paypal/order")
    q<JsonApi<PaypalOrderResult>> createPaypalOrder(@t(a = "sessionid") String sessionId,
                                                    @t(a = "productId") String productId);
}
