package com.valvivio.video.activity.list;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;

/**
 * Picks a video from the device for the user's personal images and shows it.
 */
public class SelectPersonalImageActivity extends BaseInjectActivity {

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
        if (requestCode != REQUEST_PICK_VIDEO || resultCode != RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        pathView.setText(uri.toString());
        previewView.setVisibility(View.VISIBLE);
        previewView.setVideoURI(uri);
        previewView.start();
    }

    @Override
    protected void onDestroy() {
        if (previewView != null) {
            previewView.stopPlayback();
        }
        super.onDestroy();
    }
}
