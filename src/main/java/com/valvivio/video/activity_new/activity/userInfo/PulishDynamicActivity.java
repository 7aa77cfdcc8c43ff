/*
 * Lets the user write a trend, pick pictures and publish it. Each picked picture is copied into
 * the app cache and kept in images, which the grid adapter shows. On publish, the text is checked
 * and the button disabled. uploadImages then sends the pictures to storage one at a time, calling
 * itself with a growing address list until every picture has an address. postTrend then posts the
 * text and the addresses and closes on success. The button comes back on when an upload fails or
 * when the post finishes.
 */
package com.valvivio.video.activity_new.activity.userInfo;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.activity_new.view.FullyGridLayoutManager;
import com.valvivio.video.adapter_new.PublishImageAdapter;
import com.valvivio.video.bean.LocalMedia;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.oss.OssUploadResult;
import com.valvivio.video.oss.OssUploader;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a trend (a post) of the current user, with up to six pictures from the phone, each
 * uploaded to object storage first. After it is published, message 50 tells the user center to
 * reload the profile and the trend list.
 */
public class PulishDynamicActivity extends BaseInjectActivity {

    /** The longest trend text the server takes. */
    private static final int MAX_CONTENT_LENGTH = 500;
    /**
     * Request code for the system image picker; onActivityResult only takes results carrying it.
     */
    private static final int REQUEST_IMAGE = 1;

    /**
     * Picked pictures in the order they were chosen. The adapter gets this same list through
     * setMediaList, so adding here and notifying the adapter shows a new picture. Its size is also
     * what uploadImages compares against to know when every picture is sent.
     */
    private final List<LocalMedia> images = new ArrayList<>();
    private PublishImageAdapter imageAdapter;

    private EditText contentEdit;
    private TextView countView;
    private View publishButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pulish_dynamic;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.publish_trend_title);
        contentEdit = findViewById(R.id.et_dynamic_content);
        countView = findViewById(R.id.tv_dynamic_count);
        publishButton = findViewById(R.id.btn_dynamic_publish);
        publishButton.setOnClickListener(v -> publish());
        RecyclerView imagesView = findViewById(R.id.rv_image);
        imagesView.setLayoutManager(new FullyGridLayoutManager(this, 3));
        // The first lambda runs when the adapter asks for another picture; it opens the gallery
        // picker for any image type.
        imageAdapter = new PublishImageAdapter(this, () -> startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"),
                REQUEST_IMAGE), null);
        imageAdapter.setMediaList(images);
        imagesView.setAdapter(imageAdapter);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount();
            }
        });
    }

    @Override
    protected void initData() {
        // Shows 0/500 before the first edit, since the watcher only fires on changes.
        showCount();
    }

    private void showCount() {
        // This counts the untrimmed text, so leading or trailing spaces raise the counter although
        // publish trims them before its length check.
        countView.setText(contentEdit.length() + "/" + MAX_CONTENT_LENGTH);
    }

    private void publish() {
        // Trimmed first, so text made only of spaces counts as empty.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, R.string.publish_trend_empty);
            return;
        }
        if (content.length() > MAX_CONTENT_LENGTH) {
            ToastUtils.show(this, getString(R.string.publish_trend_too_long, MAX_CONTENT_LENGTH));
            return;
        }
        // Disabled so a second tap cannot start another upload chain; the upload error path and
        // the post's onFinish turn it back on.
        publishButton.setEnabled(false);
        // Starts with an empty address list; with no pictures, uploadImages posts at once.
        uploadImages(content, new ArrayList<>());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a content Uri are ignored.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = copyToCache(data.getData());
            if (file != null) {
                images.add(new LocalMedia(file.getPath(), 1));
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    private File copyToCache(Uri uri) {
        // The name joins the current time in milliseconds and the list size, e.g.
        // trend_<millis>_2.jpg for the third picture, so two picks never share a file.
        File file = new File(getCacheDir(), "trend_" + System.currentTimeMillis() + "_" + images.size() + ".jpg");
        // Copies the picked content into a file of the app's own so the uploader can read it by
        // path; both streams are closed when the block ends.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            ToastUtils.show(this, R.string.upload_error);
            return null;
        }
    }

    /** Uploads the pictures one after another, then publishes the trend with their addresses. */
    private void uploadImages(String content, List<String> urls) {
        // Ends the recursion once there is one address per picture; with three pictures the post
        // starts after the third upload. Until then the picture to send is
        // images.get(urls.size()).
        if (urls.size() == images.size()) {
            postTrend(content, urls);
            return;
        }
        OssUploader.create(this, "trends")
                .setUploadType(1)
                .setFile(new File(images.get(urls.size()).getPath()))
                .uploadWithCallback(new OssUploader.UploadCallback() {
                    @Override
                    public void onSuccess(PutObjectResult result) {
                        // The storage server's callback body is JSON carrying the picture's
                        // address; a body that does not parse, or has no address, is treated as a
                        // failed upload.
                        OssUploadResult uploaded = JsonUtils.fromJson(result.getServerCallbackReturnBody(), OssUploadResult.class);
                        if (uploaded == null || TextUtils.isEmpty(uploaded.getUrl())) {
                            ToastUtils.show(PulishDynamicActivity.this, R.string.upload_error);
                            // Calls this callback's own onError, which turns the button back on;
                            // the chain stops here.
                            onError();
                            return;
                        }
                        urls.add(uploaded.getUrl());
                        // The next picture goes only after this one succeeds, so the addresses
                        // keep the pictures' order.
                        uploadImages(content, urls);
                    }

                    @Override
                    public void onError() {
                        publishButton.setEnabled(true);
                    }

                    @Override
                    public void showProgress() {
                        showLoadingDialog("", false, true);
                    }

                    @Override
                    public void hideProgress() {
                        dismissLoadingDialog();
                    }
                });
    }

    private void postTrend(String content, List<String> urls) {
        OkGo.<Object>post(ApiUrls.TRENDS_PUBLISH)
                .tag(this)
                .params("content", content)
                .params("images", TextUtils.join(",", urls))
                .execute(new f<Object>() {
                    @Override
                    public void onSuccess(Response<Object> response) {
                        // Uses the application context, since the activity finishes right after.
                        ToastUtils.show(getApplicationContext(), R.string.publish_trend_success);
                        EventBus.getDefault().post(new EventBusMessage(50));
                        finish();
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }

                    @Override
                    public void onError(Response<Object> response) {
                        super.onError(response);
                        ToastUtils.show(PulishDynamicActivity.this, R.string.publish_trend_failed);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or error. After a failed post the user can tap again,
                        // and the pictures are then uploaded again from the first.
                        publishButton.setEnabled(true);
                    }
                });
    }
}
