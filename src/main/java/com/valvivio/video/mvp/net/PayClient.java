/*
 * Builds the PayApi Retrofit service on ApiUrls.baseUrl, with the HTTP client from HttpConfig,
 * Gson bodies and RxJava2 call types.
 */
package com.valvivio.video.mvp.net;

import android.content.Context;

import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.HttpConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** PayApi on the app's API server, through the API client's OkHttp set-up (session, signing). */
public final class PayClient {

    private PayClient() {
    }

    /**
     * Each call builds a new OkHttp client and Retrofit instance, so callers keep the returned
     * PayApi rather than calling this for every request.
     */
    public static PayApi create(Context context) {
        return new Retrofit.Builder()
                .baseUrl(ApiUrls.baseUrl)
                .client(HttpConfig.getInstance(context).createBuilder().build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(PayApi.class);
    }
}
