/*
 * Signs each outgoing request. It reads the body, flattens its JSON into key=value pairs, and
 * passes that text to NetworkInitializer.sign with the app key and the URL relative to the base
 * URL. The request is then rebuilt as a POST that carries the signed body and the signature
 * headers. On any failure the original request is sent unchanged.
 */
package com.valvivio.video.mvp.net.interceptor;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.network.SignResult;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.NetErrorHandler;
import com.valvivio.video.net.NetworkInitializer;
import com.valvivio.video.utils.LocaleUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;

import okio.Buffer;

public class SignInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        try {
            RequestBody body = request.body();
            Buffer buffer = new Buffer();
            // With no body, this call throws, and the outer catch lets the unsigned request
            // through.
            body.writeTo(buffer);

            Charset charset = UTF8;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                // Uses the declared charset, falling back to UTF-8 when the content type names
                // none.
                charset = contentType.charset(UTF8);
            }

            // Flatten the JSON body into key=value&key=value form for signing
            String requestBody = buffer.readString(charset).replace("{", "").replace("}", "").replaceAll("\"", "")
                    .replaceAll(":", "=").replaceAll(",", "&");
            Request.Builder requestBuilder = request.newBuilder();
            Headers.Builder builder = new Headers.Builder();
            String appKey = YZBApplication.getAppKey();
            // Only the base URL prefix is removed, so any query string stays part of what is
            // signed.
            String url = request.url().toString().replace(ApiUrls.baseUrl, "");
            SignResult signResult = NetworkInitializer.sign(url, appKey, requestBody, 1, true);

            // The signed text replaces the original body, and the Content-Type header below comes
            // from the sign result.
            body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), signResult.getBody());
            builder.add("Content-Type", signResult.getContentType()).add("EL-AUTH", signResult.getELAUTH())
                    .add("EL-ECT", signResult.getELECT()).add("EL-NS", signResult.getELNS())
                    .add("EL-SIGN", signResult.getELSIGN()).add("EL-VER", signResult.getELVER());
            builder.add("HTTP_ACCEPT_LANGUAGE", LocaleUtils.getLanguage());
            try {
                // If the fallback also throws, the finally block still runs, and the exception
                // then reaches the outer catch.
                builder.set("User-Agent", NetErrorHandler.userAgent());
            } catch (Exception e) {
                builder.set("User-Agent", NetErrorHandler.fallbackUserAgent());
            } finally {
                builder.set("Charset", "utf-8");
            }

            // These headers replace all of the original request's headers, and the method is
            // always POST.
            request = requestBuilder.headers(builder.build()).url(request.url()).post(body).build();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not signing succeeded.
        return chain.proceed(request);
    }
}
