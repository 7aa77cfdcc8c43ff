/*
 * Uploads one file to object storage in two network steps. First, a config request to the app
 * server supplies the bucket, directory, file name, endpoint and callback URL. Then an OSS client
 * puts the file, using credentials fetched from a token endpoint. Callers set the file, type, vid
 * and progress flag through the chained setters and then call uploadWithCallback. The config is
 * kept in a field that the callback-parameter builders read. Upload results are posted to the UI
 * thread, where the progress dialog is closed and UploadCallback is notified.
 */
package com.valvivio.video.oss;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.solo.OssConfigBean;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.NetworkUtils2;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.view.cirleprogressbar.CircleProgressBar;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Oss上传的封装类
 */
public class OssUploader {

    /**
     * The activity supplies the request tag, the UI thread, dialogs, toasts and strings for the
     * whole upload.
     */
    public static OssUploader create(Activity activity, String appModule) {
        return new OssUploader(activity, appModule);
    }

    private Activity activity;
    private File file;
    private int uploadType;
    private String vid;
    private String appModule;
    private boolean showProgress;
    /**
     * Set from the config response before uploadFile runs. buildCallbackParams and buildCustomVars
     * read this field rather than taking the config as an argument.
     */
    private OssConfigBean ossConfig;
    /**
     * Held only so that cancelUpload can stop a put in progress.
     */
    private OSSAsyncTask uploadTask;
    private UploadCallback callback;
    private Dialog progressDialog;

    private OssUploader(Activity activity, String appModule) {
        this.activity = activity;
        this.appModule = appModule;
    }

    public OssUploader setFile(File file) {
        this.file = file;
        return this;
    }

    public OssUploader setVid(String vid) {
        this.vid = vid;
        return this;
    }

    public OssUploader setUploadType(int uploadType) {
        this.uploadType = uploadType;
        return this;
    }

    public OssUploader setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    /**
     * Starts the flow and returns at once. The callback may be null, because every use of it is
     * checked.
     */
    public OssUploader uploadWithCallback(UploadCallback callback) {
        this.callback = callback;
        requestOssConfig();
        return this;
    }

    /**
     * uploadType is sent as its decimal string. The suffix comes from getFileSuffix, so file must
     * already be set before this runs.
     */
    protected void requestOssConfig() {
        Map<String, String> params = new HashMap<>();
        params.put("fileSuffix", getFileSuffix());
        params.put("uploadType", String.valueOf(uploadType));
        params.put("appModule", appModule);
        // 只有当上传视频的封面时才会传vid
        if ("videoThumb".equals(appModule)) {
            params.put("vid", vid);
        }
        PostRequest<OssConfigBean> request = com.lzy.okgo.OkGo.<OssConfigBean>b(ApiUrls.ossConfigUrl)
                .tag(activity)
                .params(params);
        request.executeLotus(new f<OssConfigBean>() {
            @Override
            public void onStart(Request<OssConfigBean, ? extends Request> request) {
                super.onStart(request);
                if (callback != null) {
                    callback.showProgress();
                }
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<OssConfigBean> response) {
                // When the activity is finishing, nothing more happens: no upload, no toast and no
                // hideProgress.
                if (activity.isFinishing()) {
                    return;
                }
                ossConfig = response.c();
                // A null config shows the upload error toast instead of starting an upload.
                if (!activity.isFinishing() && ossConfig != null) {
                    uploadFile(ossConfig);
                } else {
                    ToastUtils.show(activity, activity.getString(R.string.upload_error));
                }
                // hideProgress runs right after the upload is started asynchronously, so it ends
                // the indicator for the config request, not for the upload.
                if (callback != null) {
                    callback.hideProgress();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<OssConfigBean> response) {
                // A failed config request shows the error toast, hides the progress and reports
                // onError.
                super.onError(response);
                ToastUtils.show(activity, activity.getString(R.string.upload_error));
                if (callback != null) {
                    callback.hideProgress();
                    callback.onError();
                }
            }
        });
    }

    /**
     * The object key is uploadDir followed directly by fileName, with no separator added. So dir
     * img/ and name a.jpg give img/a.jpg, while img and a.jpg give imga.jpg.
     */
    private void uploadFile(OssConfigBean config) {
        OSS oss = createOssClient(config);
        //创建上传请求
        PutObjectRequest putRequest = new PutObjectRequest(config.getBucketName(), config.getUploadDir() + config.getFileName(), file.getAbsolutePath());
        // A dialog is shown only when showProgress is set. Its bar starts at 0 and is fed by the
        // progress callback below.
        if (showProgress) {
            View progressView = activity.getLayoutInflater().inflate(R.layout.dialog_upload_file, null);
            final CircleProgressBar progressBar = progressView.findViewById(R.id.progress_view);
            progressBar.setProgress(0);
            showProgressDialog(progressView);
            putRequest.setProgressCallback(new OSSProgressCallback() {
                @Override
                public void onProgress(Object o, long current, long max) {
                    updateProgress((PutObjectRequest) o, current, max);
                }

                // Progress is a whole percentage posted to the UI thread, where the view may be
                // changed. For example, 512 of 2048 bytes gives 100 * 512 / 2048 = 25.
                public void updateProgress(PutObjectRequest request, final long current, final long max) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //更新进度
                            int progress = (int) ((100.0F * (float) current) / (float) max);
                            progressBar.setProgress(progress);
                        }
                    });
                }
            });
        }
        // 传入oss回调参数
        putRequest.setCallbackParam(buildCallbackParams());
        // 传入自定义回调参数
        putRequest.setCallbackVars(buildCustomVars());
        //开始上传
        uploadTask = oss.asyncPutObject(putRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                handleSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                handleFailure(request, clientException, serviceException);
            }

            // Runs on the UI thread. It logs the body returned by the server callback, closes the
            // dialog, then hands the result to the callback.
            public void handleSuccess(final PutObjectRequest request, final PutObjectResult result) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        LogUtils.info(OssUploader.class, result.getServerCallbackReturnBody());

                        dismissProgressDialog();
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
            }

            // The log text joins both messages with a comma separator, as client text, then two
            // spaces, a comma and two spaces, then service text. With only a client exception, the
            // separator trails.
            public void handleFailure(final PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                String exception = "";
                if (clientException != null) {
                    exception += clientException.getMessage() + "  ,  ";
                }
                if (serviceException != null) {
                    exception += serviceException.getMessage();
                }
                LogUtils.error(OssUploader.class, exception);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // The videoThumb module gets its own failure message, and other modules
                        // get the generic upload error.
                        if ("videoThumb".equals(appModule)) {
                            ToastUtils.show(activity, R.string.msg_set_video_thumb_failed);
                        } else {
                            ToastUtils.show(activity, activity.getString(R.string.upload_error));
                        }
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a client whose credential provider requests a token from the server synchronously
     * whenever the SDK asks for one. The response must be JSON with accessKeyId, accessKeySecret,
     * securityToken and expiration. Any failure, including a missing field, is printed and yields
     * a null token.
     */
    private OSS createOssClient(OssConfigBean config) {
        OSSFederationCredentialProvider provider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                OSSFederationToken token = null;
                try {
                    PostRequest<String> tokenRequest = com.lzy.okgo.OkGo.<String>b(ApiUrls.ossTokenUrl);
                    okhttp3.Response response = tokenRequest.tag(activity)
                            .params("uploadType", uploadType).executeLotus();
                    if (response != null && response.body() != null) {
                        String responseString = response.body().string();
                        JSONObject obj = new JSONObject(responseString);
                        String accessKeyId = obj.getString("accessKeyId");
                        String accessKeySecret = obj.getString("accessKeySecret");
                        String securityToken = obj.getString("securityToken");
                        String expiration = obj.getString("expiration");
                        token = new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return token;
            }
        };
        ClientConfiguration conf = ClientConfiguration.getDefaultConf();
        // Allows no automatic retry on errors.
        conf.setMaxErrorRetry(0);
        String endPoint = config.getOssEndPoint();
        if (!endPoint.startsWith("http")) {
            endPoint = "https://" + endPoint;
        }
        //创建ossClient
        return new OSSClient(activity.getApplicationContext(), endPoint, provider, conf);
    }

    /**
     * Shows the given view centered at wrap-content size. Back presses and outside touches cannot
     * close it, so only dismissProgressDialog does.
     */
    private void showProgressDialog(View progressView) {
        progressDialog = new Dialog(activity, R.style.NoTitle_Dialog);
        progressDialog.setContentView(progressView);
        Window window = progressDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * 取消正在进行的上传任务
     */
    public void cancelUpload() {
        // Cancels only the OSS put. Before the upload starts, or after a cancel, it does nothing,
        // because the field is null.
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
    }

    /**
     * Uses the text after the last dot when that dot is not the first character: clip.mp4 gives
     * mp4 and a.tar.gz gives gz. Names like .hidden or noext fall back to mp4 for uploadType 2 and
     * to jpg otherwise.
     */
    private String getFileSuffix() {
        String filename = file.getName();
        if (!TextUtils.isEmpty(filename) && filename.lastIndexOf(".") > 0) {
            return filename.substring(filename.lastIndexOf(".") + 1);
        }
        if (uploadType == 2) {
            return "mp4";
        } else {
            return "jpg";
        }
    }

    /**
     * Returns the versionName from the package manager, or an empty string after logging any
     * lookup failure.
     */
    private String getAppVersion() {
        String appVersion = "";
        try {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            appVersion = packInfo.versionName;
        } catch (Exception e) {
            LogUtils.error(OssUploader.class, e.toString());
        }
        return appVersion;
    }

    /**
     * The ${x:...} placeholders in callbackBody are filled from the vars built by buildCustomVars,
     * so the names must match. ${mimeType} and ${size} have no x: prefix and are not set by this
     * class.
     */
    private Map<String, String> buildCallbackParams() {
        Map<String, String> callbackParam = new HashMap<>();
        callbackParam.put("callbackBody", "filename=${x:filename}&mimeType=${mimeType}&size=${size}&name=${x:name}&system=${x:system}&version=${x:version}&moduleName=${x:moduleName}&appName=${x:appName}");
        callbackParam.put("callbackUrl", ossConfig.getCallbackUrl());
        return callbackParam;
    }

    /**
     * Each x: key feeds the matching placeholder in the callback body. The map is also logged as
     * JSON under devtag.
     */
    private Map<String, String> buildCustomVars() {
        Map<String, String> callbackVars = new HashMap<>();
        callbackVars.put("x:filename", ossConfig.getFileName());
        callbackVars.put("x:name", YZBApplication.getPreferenceStore().getUserName());
        callbackVars.put("x:system", "android");
        callbackVars.put("x:version", getAppVersion());
        callbackVars.put("x:moduleName", appModule);
        callbackVars.put("x:appName", NetworkUtils2.getAppName());
        LogUtils.debug("devtag", JsonUtils.toJson(callbackVars));
        return callbackVars;
    }

    private void dismissProgressDialog() {
        // Clears the field only when the dialog was showing, so repeated calls do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * showProgress and hideProgress bracket the config request, while onSuccess and onError report
     * the outcome. onError also follows a failed config request.
     */
    public interface UploadCallback {
        void onSuccess(PutObjectResult result);

        void onError();

        void showProgress();

        void hideProgress();
    }

}
