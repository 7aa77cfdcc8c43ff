package com.valvivio.video.net;

import android.content.Context;

import com.valvivio.video.mvp.net.interceptor.SessionInterceptor;
import com.valvivio.video.mvp.net.interceptor.SignInterceptor;
import com.valvivio.video.net.zeus.ZeusDnsResolver;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The OkHttp set-up of the app's API client: timeouts, the login session on every API request
 * (SessionInterceptor), the interceptor that signs it (SignInterceptor, see
 * NetworkInitializer.sign) and the resolver of the service hosts (ZeusDnsResolver).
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

    /**
     * The set-up of the running application: a new application (as each test makes) gets its own,
     * so the session is read from its store.
     */
    public static HttpConfig getInstance(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        HttpConfig current = instance;
        if (current == null || (app != null && current.context != app)) {
            synchronized (HttpConfig.class) {
                current = instance;
                if (current == null || (app != null && current.context != app)) {
                    current = new HttpConfig(app);
                    instance = current;
                }
            }
        }
        return current;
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
                .dns(new ZeusDnsResolver())
                .addInterceptor(new SessionInterceptor(context))
                .addInterceptor(new SignInterceptor());
    }
}
