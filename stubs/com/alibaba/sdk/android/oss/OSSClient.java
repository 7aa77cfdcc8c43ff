// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, object storage): uploads go to the app's own API server.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.valvivio.video.net.ApiUrls;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;

/**
 * The object storage client. Instead of the endpoint it is given (which the app's config names),
 * every upload goes to the app's own API server: an HTTP PUT of the file's bytes to
 * {@code ApiUrls.OSS_UPLOAD + bucket + "/" + objectKey}, with these headers:
 * <ul>
 * <li>Content-Type (from the file name), Date (RFC 1123, GMT);</li>
 * <li>x-oss-security-token: the federation token's security token;</li>
 * <li>x-oss-callback / x-oss-callback-var: Base64 of the JSON of the request's callbackParam /
 *     callbackVars (absent when not set);</li>
 * <li>Authorization: {@code "OSS " + accessKeyId + ":" + Base64(HMAC-SHA1(accessKeySecret,
 *     "PUT\n\n" + contentType + "\n" + date + "\n" + xOssHeaders + "/" + bucket + "/" +
 *     objectKey))}, where xOssHeaders is each x-oss-* header, sorted, as "name:value\n".</li>
 * </ul>
 * A 2xx answer's body is the result's server callback return body (JSON with the stored file's
 * filename and url); any other status is a ServiceException, no answer a ClientException.
 */
public class OSSClient implements OSS {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "oss-upload");
        thread.setDaemon(true);
        return thread;
    });
    private static final Gson GSON = new Gson();

    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration conf;
    private final OkHttpClient httpClient;

    /**
     * The context is neither kept nor used here, unlike the SDK's client, which takes the
     * application context from it.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.conf = conf == null ? ClientConfiguration.getDefaultConf() : conf;
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(this.conf.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(this.conf.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(this.conf.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }

    /** The endpoint the app configured (not called: uploads go to the API server). */
    public String getEndpoint() {
        return endpoint;
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
                                                        final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        final OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<>();
        task.setFuture(EXECUTOR.submit(new Callable<PutObjectResult>() {
            @Override
            public PutObjectResult call() throws Exception {
                try {
                    PutObjectResult result = putObject(request, task);
                    if (callback != null) {
                        callback.onSuccess(request, result);
                    }
                    return result;
                } catch (ClientException e) {
                    if (callback != null) {
                        callback.onFailure(request, e, null);
                    }
                    throw e;
                } catch (ServiceException e) {
                    if (callback != null) {
                        callback.onFailure(request, null, e);
                    }
                    throw e;
                }
            }
        }));
        return task;
    }

    private PutObjectResult putObject(PutObjectRequest request, OSSAsyncTask<PutObjectResult> task)
            throws ClientException, ServiceException {
        File file = new File(request.getUploadFilePath());
        if (!file.isFile()) {
            throw new ClientException("File does not exist: " + request.getUploadFilePath());
        }
        OSSFederationToken token;
        try {
            token = credentialProvider == null ? null : credentialProvider.getValidFederationToken();
        } catch (Exception e) {
            throw new ClientException("Can't get a federation token", e);
        }
        if (token == null) {
            throw new ClientException("Can't get a federation token");
        }
        int attemptsLeft = conf.getMaxErrorRetry();
        while (true) {
            if (task.isCanceled()) {
                throw new ClientException("Task is cancelled!", null, true);
            }
            Call call = httpClient.newCall(buildRequest(request, file, token));
            task.setCall(call);
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                String text = body == null ? "" : body.string();
                if (!response.isSuccessful()) {
                    throw new ServiceException(response.code(), "Upload refused: HTTP " + response.code(), text);
                }
                return new PutObjectResult(response.code(), response.header("ETag"),
                        response.header("x-oss-request-id"), text);
            } catch (IOException e) {
                if (task.isCanceled() || call.isCanceled()) {
                    throw new ClientException("Task is cancelled!", e, true);
                }
                if (attemptsLeft-- <= 0) {
                    throw new ClientException(e.getMessage(), e);
                }
            }
        }
    }

    private Request buildRequest(final PutObjectRequest request, final File file, OSSFederationToken token)
            throws ClientException {
        HttpUrl base = HttpUrl.parse(ApiUrls.OSS_UPLOAD);
        if (base == null) {
            throw new ClientException("Bad upload url: " + ApiUrls.OSS_UPLOAD);
        }
        HttpUrl url = base.newBuilder()
                .addPathSegment(request.getBucketName() == null ? "" : request.getBucketName())
                .addPathSegments(request.getObjectKey() == null ? "" : request.getObjectKey())
                .build();
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = dateFormat.format(new Date());

        TreeMap<String, String> ossHeaders = new TreeMap<>();
        if (token.getSecurityToken() != null) {
            ossHeaders.put("x-oss-security-token", token.getSecurityToken());
        }
        if (request.getCallbackParam() != null) {
            ossHeaders.put("x-oss-callback", base64Json(request.getCallbackParam()));
        }
        if (request.getCallbackVars() != null) {
            ossHeaders.put("x-oss-callback-var", base64Json(request.getCallbackVars()));
        }
        StringBuilder toSign = new StringBuilder("PUT\n\n").append(contentType).append('\n').append(date).append('\n');
        for (Map.Entry<String, String> header : ossHeaders.entrySet()) {
            toSign.append(header.getKey()).append(':').append(header.getValue()).append('\n');
        }
        toSign.append('/').append(request.getBucketName()).append('/').append(request.getObjectKey());
        String signature = hmacSha1Base64(token.getTempSK() == null ? "" : token.getTempSK(), toSign.toString());

        Request.Builder builder = new Request.Builder()
                .url(url)
                .header("Date", date)
                .header("Authorization", "OSS " + token.getTempAK() + ":" + signature)
                .put(new ProgressBody(MediaType.parse(contentType), file, request));
        for (Map.Entry<String, String> header : ossHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    private static String base64Json(Map<String, String> map) {
        return Base64.encodeToString(GSON.toJson(map).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static String hmacSha1Base64(String key, String text) throws ClientException {
        if (key.isEmpty()) {
            throw new ClientException("The federation token has no access key secret");
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new ClientException("Can't sign the upload", e);
        }
    }

    /** The file's bytes, telling the request's progress callback as they are written. */
    private static final class ProgressBody extends RequestBody {
        private final MediaType contentType;
        private final File file;
        private final PutObjectRequest request;

        ProgressBody(MediaType contentType, File file, PutObjectRequest request) {
            this.contentType = contentType;
            this.file = file;
            this.request = request;
        }

        @Override
        public MediaType contentType() {
            return contentType;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
            long total = file.length();
            long written = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, read);
                    written += read;
                    if (progress != null) {
                        progress.onProgress(request, written, total);
                    }
                }
            }
        }
    }
}
