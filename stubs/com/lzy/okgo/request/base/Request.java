// Stand-in for OkGo (com.lzy.okgo, not served by Maven): the request builder, handing on to OkHttp.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ResponseBody;

/**
 * A request to be built and sent: url, tag, parameters and headers, set in a chain (each setter
 * returns the request itself as R). {@link #execute} builds the OkHttp request, runs it on the
 * OkHttp client's dispatcher (the client set with OkGo.a(OkHttpClient), so its interceptors sign
 * it), and calls the callback back on the main thread; see {@link AbsCallback} for how the reply
 * is read and in which order the callback's methods are called.
 *
 * @param <T> the body type the callback receives
 * @param <R> the concrete request type, returned by the chain setters
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected int retryCount;
    protected final HttpParams params = new HttpParams();
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    /** Sent without the login session (see {@link #execute(boolean, AbsCallback)}). */
    protected boolean guest;

    public Request(String url) {
        this.url = url;
        this.retryCount = OkGo.getInstance().getRetryCount();
    }

    /** The tag that OkGo.cancelTag matches (with equals). */
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** How many times a transport failure is retried before onError. */
    public R retryCount(int retryCount) {
        if (retryCount < 0) {
            throw new IllegalArgumentException("retryCount must be >= 0");
        }
        this.retryCount = retryCount;
        return (R) this;
    }

    public R headers(com.lzy.okgo.model.HttpHeaders headers) {
        this.headers.putAll(headers.headersMap);
        return (R) this;
    }

    /** This stand-in keeps no cache: every request goes to the network whatever policy, mode or time is set. */
    public R cachePolicy(com.lzy.okgo.cache.policy.CachePolicy<T> policy) {
        return (R) this;
    }

    public R cacheMode(com.lzy.okgo.cache.CacheMode mode) {
        return (R) this;
    }

    public R cacheTime(long time) {
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, float value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, double value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, char value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, boolean value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    public abstract String getMethod();

    /** Builds the OkHttp request from the url, parameters and headers. */
    protected abstract okhttp3.Request generateRequest();

    protected okhttp3.Request.Builder newRequestBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }

    /**
     * Sends the request; with withSession false as a guest, without the login session: the url
     * then carries an empty "sessionid", which the app's SessionInterceptor leaves as it is, so
     * the server sees no user. With withSession true, same as {@link #execute(AbsCallback)}.
     */
    public void execute(boolean withSession, AbsCallback<?> callback) {
        guest = !withSession;
        execute(callback);
    }

    /** The url to send: the given one, with the empty "sessionid" of a guest request. */
    protected okhttp3.HttpUrl requestUrl(okhttp3.HttpUrl url) {
        return guest ? url.newBuilder().setQueryParameter("sessionid", "").build() : url;
    }

    /** Sends the request on OkHttp's dispatcher; the callback is called on the main thread. */
    public void execute(AbsCallback<?> callback) {
        final AbsCallback<T> cb = (AbsCallback<T>) callback;
        final OkGo okGo = OkGo.getInstance();
        final Handler delivery = okGo.getDelivery();
        if (cb != null) {
            cb.onStart(this);
        }
        final Call call;
        try {
            call = okGo.getOkHttpClient().newCall(generateRequest());
        } catch (RuntimeException e) {
            // A url OkHttp cannot take: reported like a transport failure.
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) {
                        cb.onError(com.lzy.okgo.model.Response.<T>error(false, null, null, e));
                        cb.onFinish();
                    }
                }
            });
            return;
        }
        enqueue(call, cb, retryCount);
    }

    /**
     * Sends a request on the app's own API (the Lotus protocol, replies in the
     * retval/reterr/retinfo envelope); same as {@link #execute(AbsCallback)}: the callback's class
     * decides how the reply is read.
     */
    public void executeLotus(AbsCallback<?> callback) {
        execute(callback);
    }

    /**
     * Sends the request on the calling thread (not the main thread) and returns OkHttp's
     * response; the caller reads and closes its body.
     */
    public okhttp3.Response executeLotus() throws IOException {
        OkGo okGo = OkGo.getInstance();
        Call call = okGo.getOkHttpClient().newCall(generateRequest());
        okGo.register(call, tag);
        try {
            return call.execute();
        } finally {
            okGo.unregister(call);
        }
    }

    private void enqueue(final Call call, final AbsCallback<T> cb, final int retriesLeft) {
        final OkGo okGo = OkGo.getInstance();
        final Handler delivery = okGo.getDelivery();
        okGo.register(call, tag);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, final IOException e) {
                if (call.isCanceled()) {
                    okGo.unregister(call);
                    return;
                }
                if (retriesLeft > 0) {
                    okGo.unregister(call);
                    enqueue(call.clone(), cb, retriesLeft - 1);
                    return;
                }
                deliverError(call, null, e);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                String text;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        deliverError(call, response, new IOException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    deliverError(call, response, e);
                    return;
                }
                if (cb == null) {
                    okGo.unregister(call);
                    return;
                }
                final AbsCallback.Reply<T> reply;
                try {
                    reply = cb.convertReply(text);
                } catch (Exception e) {
                    deliverError(call, response, e);
                    return;
                }
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        okGo.unregister(call);
                        if (call.isCanceled()) {
                            return;
                        }
                        if (reply.hasBody) {
                            cb.onSuccess(com.lzy.okgo.model.Response.success(false, reply.body, call, response));
                        }
                        if (reply.isServerError()) {
                            cb.onErrorInfo(reply.errorCode, reply.errorMessage);
                        }
                        cb.onFinish();
                    }
                });
            }

            private void deliverError(final Call call, final okhttp3.Response response, final Throwable e) {
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        okGo.unregister(call);
                        if (call.isCanceled() || cb == null) {
                            return;
                        }
                        cb.onError(com.lzy.okgo.model.Response.<T>error(false, call, response, e));
                        cb.onFinish();
                    }
                });
            }
        });
    }
}
