package com.valvivio.video.chat_new.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;

/**
 * Shows one chat picture, given by URL or file path in the "key_path" extra, on a full screen.
 * A tap closes it.
 */
public class ChatDisplayImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_display_image_layout);
        ImageView imageView = findViewById(R.id.iv_image);
        String path = getIntent().getStringExtra("key_path");
        Glide.with(this).load(path).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
