package com.valvivio.video.net;

import android.content.Context;

import com.valvivio.video.mvp.net.interceptor.SessionInterceptor;
import com.valvivio.video.mvp.net.interceptor.SignInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The OkHttp set-up of the app's API client: timeouts, the login session on every API request
 * (SessionInterceptor) and the interceptor that signs it (SignInterceptor, see
 * NetworkInitializer.sign).
 */
public final class HttpConfig {

    public static final long CONNECT_TIMEOUT_SECONDS = 15;
    public static final long READ_TIMEOUT_SECONDS = 30;
    public static final long WRITE_TIMEOUT_SECONDS = 30;

    private static volatile HttpConfig instance;

    private final Context context;

    private HttpConfig(Context context) {
        this.context = context;
    }

    public static HttpConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpConfig.class) {
                if (instance == null) {
                    instance = new HttpConfig(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /** A client builder with the timeouts, the session and the signing interceptors joined in. */
    public OkHttpClient.Builder createBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new SessionInterceptor(context))
                .addInterceptor(new SignInterceptor());
    }
}
