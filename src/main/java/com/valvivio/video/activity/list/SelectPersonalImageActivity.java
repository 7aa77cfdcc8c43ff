/*
 * Lets the user pick a video, previews it, uploads it, and adds it to the user's personal images
 * on the server. The steps run in order: pickVideo opens the system picker. onActivityResult shows
 * the chosen Uri and starts upload on a background thread. upload copies the video into the cache
 * and sends it with OssUploader. The upload callback reads the stored URL and calls addImage.
 * addImage registers the URL on the server, posts EventBusMessage 20 and closes the page. A failed
 * copy or upload shows a toast and leaves the page open.
 */
package com.valvivio.video.activity.list;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.oss.OssUploadResult;
import com.valvivio.video.oss.OssUploader;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.thread.BackgroundExecutor;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a video from the device for the user's personal images, shows it, uploads it and adds it
 * to the images on the server; the user page then reloads them (EventBusMessage 20).
 */
public class SelectPersonalImageActivity extends BaseInjectActivity {

    /**
     * Matched in onActivityResult to tell the picker's answer apart from other results.
     */
    private static final int REQUEST_PICK_VIDEO = 1;

    private VideoView previewView;
    private TextView pathView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_personal_image;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.select_personal_image_title);
        previewView = findViewById(R.id.vv_personal_image_preview);
        pathView = findViewById(R.id.tv_personal_image_path);
        findViewById(R.id.btn_personal_image_pick).setOnClickListener(v -> pickVideo());
    }

    @Override
    protected void initData() {
    }

    private void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        // CATEGORY_OPENABLE asks for a Uri that openInputStream can read, which upload relies on.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, REQUEST_PICK_VIDEO);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, a cancelled pick, and a result without a Uri are all ignored.
        if (requestCode != REQUEST_PICK_VIDEO || resultCode != RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        pathView.setText(uri.toString());
        previewView.setVisibility(View.VISIBLE);
        previewView.setVideoURI(uri);
        previewView.start();
        // The copy and upload run off the main thread while the preview plays straight from the
        // Uri.
        BackgroundExecutor.getInstance().execute(() -> upload(uri));
    }

    private void upload(Uri uri) {
        // The copy always goes to this one name in the cache directory, so each pick overwrites
        // the previous copy.
        File file = new File(getCacheDir(), "personal_image.mp4");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // The copy goes in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | NullPointerException e) {
            ToastUtils.show(this, R.string.select_personal_image_failed);
            return;
        }
        OssUploader.create(this, "personalImage").setFile(file).uploadWithCallback(new OssUploader.UploadCallback() {
            @Override
            public void onSuccess(PutObjectResult result) {
                // The server's callback body is JSON carrying the stored file's URL. If it cannot
                // be parsed, or the page is closing, no image is added.
                OssUploadResult uploaded = JsonUtils.fromJson(result.getServerCallbackReturnBody(), OssUploadResult.class);
                if (uploaded != null && !isFinishing()) {
                    addImage(uploaded.getUrl());
                }
            }

            @Override
            public void onError() {
                ToastUtils.show(SelectPersonalImageActivity.this, R.string.select_personal_image_failed);
            }

            @Override
            public void showProgress() {
            }

            @Override
            public void hideProgress() {
            }
        });
    }

    private void addImage(String url) {
        // tag(this) ties the request to this page in OkGo so it can be cancelled by that tag. The
        // image is added with an empty cover.
        OkGo.<Object>post(ApiUrls.PERSONAL_IMAGE_ADD)
                .tag(this)
                .params("play_url", url)
                .params("cover_thumb", "")
                .execute(new f<Object>() {
                    @Override
                    public void onSuccess(Response<Object> response) {
                        // Message 20 tells the user page to reload its images. The page closes
                        // only after the server has accepted the image.
                        EventBus.getDefault().post(new EventBusMessage(20));
                        finish();
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        // Failures of this request are shown as a toast by the base callback, and
                        // the page stays open.
                        return true;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Releases the preview's player. previewView is null only if initView never ran.
        if (previewView != null) {
            previewView.stopPlayback();
        }
        super.onDestroy();
    }
}
