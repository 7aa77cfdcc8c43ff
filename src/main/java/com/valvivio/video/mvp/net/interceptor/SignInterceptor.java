package com.valvivio.video.mvp.net.interceptor;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.network.SignResult;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.NetErrorHandler;
import com.valvivio.video.net.NetworkInitializer;
import com.valvivio.video.utils.LocaleUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.ac;
import okhttp3.u_2;
import okhttp3.w;
import okhttp3.x;

import okio.f;

public class SignInterceptor implements w {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public ac intercept(w.a_2 chain) throws IOException {
        aa request = chain.a();
        // Any failure below is only printed. The request then goes out unsigned, since it is
        // replaced only at the final rebuild.
        try {
            ab body = request.h();
            f buffer = new f();
            body.writeTo(buffer);

            // Falls back to UTF-8 when there is no content type or it names no charset.
            Charset charset = UTF8;
            x contentType = body.contentType();
            if (contentType != null) {
                charset = contentType.a(UTF8);
            }

            // Flatten the JSON body into key=value&key=value form for signing
            String requestBody = buffer.a(charset).replace("{", "").replace("}", "").replaceAll("\"", "")
                    .replaceAll(":", "=").replaceAll(",", "&");
            aa.a_2 requestBuilder = request.c();
            u_2.a_2 builder = new u_2.a_2();
            String appKey = YZBApplication.b();
            // The path without the base URL is what gets signed.
            String url = request.e().toString().replace(ApiUrls.baseUrl, "");
            SignResult signResult = NetworkInitializer.sign(url, appKey, requestBody, 1, true);

            // The signed body replaces the original one.
            body = ab.create(x.c("text/plain;charset=utf-8"), signResult.getBody());
            builder.a("Content-Type", signResult.getContentType()).a("EL-AUTH", signResult.getELAUTH())
                    .a("EL-ECT", signResult.getELECT()).a("EL-NS", signResult.getELNS())
                    .a("EL-SIGN", signResult.getELSIGN()).a("EL-VER", signResult.getELVER());
            builder.a("HTTP_ACCEPT_LANGUAGE", LocaleUtils.getLanguage());
            try {
                builder.d("User-Agent", NetErrorHandler.userAgent());
            } catch (Exception e) {
                builder.d("User-Agent", NetErrorHandler.fallbackUserAgent());
            } finally {
                // Set whether or not the fallback user agent was needed.
                builder.d("Charset", "utf-8");
            }

            request = requestBuilder.a(builder.b()).a(request.e()).a(body).d();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return chain.a(request);
    }
}
