package com.valvivio.video.mvp.net.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.prefs.UserPrefs;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Names the logged-in user to the API server: every request to ApiUrls.baseUrl gets the login
 * session as the query parameter "sessionid" (unless it already has one). Runs before
 * SignInterceptor, so the signed path includes it.
 */
public class SessionInterceptor implements Interceptor {

    private final Context context;

    public SessionInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (context != null && url.toString().startsWith(ApiUrls.baseUrl)
                && url.queryParameter("sessionid") == null) {
            String sessionId = UserPrefs.getInstance(context).getSessionId();
            if (!TextUtils.isEmpty(sessionId)) {
                request = request.newBuilder()
                        .url(url.newBuilder().addQueryParameter("sessionid", sessionId).build())
                        .build();
            }
        }
        return chain.proceed(request);
    }
}
