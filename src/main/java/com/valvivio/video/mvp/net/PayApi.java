/*
 * Retrofit interface for the payment endpoints: asset lookup, recharge options, order creation
 * with three payment providers, and using a package tool. Every call is a POST whose arguments
 * travel as URL query parameters, and each returns an RxJava Observable that sends the request
 * only when subscribed.
 */
package com.valvivio.video.mvp.net;

import com.valvivio.video.bean.pay.AlipayOrderEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.pay.PaypalOrderResult;
import com.valvivio.video.bean.pay.WeixinOrderEntity;
import com.valvivio.video.mvp.bean.JsonApi;
import com.valvivio.video.mvp.bean.RechargeBean;

import io.reactivex.Observable;

import kotlin.Metadata;

import retrofit2.http.POST;
import retrofit2.http.Query;

@Metadata
public interface PayApi {
    /**
     * Takes no session id and returns the entity directly, without the JsonApi wrapper the other
     * calls use.
     */
    @POST("asset/query/base")
    Observable<MyAssetEntity> queryAsset();

    @POST("pay/recharge/option/list")
    Observable<JsonApi<RechargeBean>> getRechargeOptions(@Query("sessionid") String sessionId,
                                                @Query("platform") int platform);

    /**
     * The amount is passed as a string, so its format is left to the caller.
     */
    @POST("pay/recharge/ali/app/order/v2")
    Observable<JsonApi<AlipayOrderEntity>> createAlipayOrder(@Query("sessionid") String sessionId,
                                                    @Query("platform") int platform,
                                                    @Query("name") String name,
                                                    @Query("amount") String amount);

    @POST("pay/unifiedorder")
    Observable<JsonApi<WeixinOrderEntity>> createWeixinOrder(@Query("sessionid") String sessionId,
                                                    @Query("amount") String amount);

    /**
     * Retrofit omits any of these query parameters whose argument is null, so callers can leave
     * unused ones out.
     */
    @POST("usepackagetool")
    Observable<JsonApi<Object>> usePackageTool(@Query("sessionid") String sessionId, @Query("toolid") String toolId,
                                      @Query("usetype") String usetype, @Query("touser") String touser,
                                      @Query("number") String number, @Query("vid") String vid,
                                      @Query("pkId") String pkId, @Query("fid") String fid);

    @POST("pay/recharge/paypal/order")
    Observable<JsonApi<PaypalOrderResult>> createPaypalOrder(@Query("sessionid") String sessionId,
                                                    @Query("productId") String productId);
}
