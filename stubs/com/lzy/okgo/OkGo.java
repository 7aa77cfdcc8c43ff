// Stand-in for OkGo (com.lzy.okgo, not served by Maven): the entry point; requests hand on to OkHttp.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The HTTP client's entry point: {@code get(url)} / {@code post(url)} start a request, which runs
 * on the OkHttp client set here. Some callers use the short names: {@code a()} for
 * getInstance, {@code a(url)} for get, {@code b(url)} for post, and {@code a(...)} for init,
 * a(OkHttpClient) and a(CacheMode).
 */
public final class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private OkHttpClient okHttpClient;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final int retryCount = 0;
    /** Calls in flight (sent, or answered but not yet delivered), with their tags. */
    private final Map<Call, Object> calls = new IdentityHashMap<>();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Same as {@link #getInstance()}. */
    public static OkGo a() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    /** Same as {@link #get(String)}. */
    public static <T> GetRequest<T> a(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** Same as {@link #post(String)}. */
    public static <T> PostRequest<T> b(String url) {
        return new PostRequest<>(url);
    }

    /** Keeps the application, for the callbacks' toasts. */
    public OkGo a(Application app) {
        this.context = app;
        return this;
    }

    /** Sets the OkHttp client that runs every request. */
    public OkGo a(OkHttpClient client) {
        if (client == null) {
            throw new IllegalArgumentException("okHttpClient == null");
        }
        this.okHttpClient = client;
        return this;
    }

    public OkGo a(CacheMode mode) {
        this.cacheMode = mode;
        return this;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public Context getContext() {
        return context;
    }

    /** The client set with setOkHttpClient; a plain OkHttp client until one is set. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /** The main-thread handler that callbacks are called on. */
    public Handler getDelivery() {
        return delivery;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Cancels every request whose tag equals the given one; their callbacks are not called. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : snapshot()) {
            Object callTag;
            synchronized (calls) {
                callTag = calls.get(call);
            }
            if (tag.equals(callTag)) {
                call.cancel();
            }
        }
    }

    /** Cancels every request in flight; their callbacks are not called. */
    public void cancelAll() {
        for (Call call : snapshot()) {
            call.cancel();
        }
    }

    /** Records a call in flight (done by the requests). */
    public void register(Call call, Object tag) {
        synchronized (calls) {
            calls.put(call, tag);
        }
    }

    /** Forgets a call once its result is delivered (done by the requests). */
    public void unregister(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }

    private List<Call> snapshot() {
        synchronized (calls) {
            return new ArrayList<>(calls.keySet());
        }
    }
}
