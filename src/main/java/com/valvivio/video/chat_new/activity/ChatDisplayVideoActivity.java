/*
 * Runs one playback screen. onCreate reads the path, gives it to a VideoView with a stock
 * MediaController and starts playing at once; onPause and onDestroy pause and release that same
 * player.
 */
package com.valvivio.video.chat_new.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;

/**
 * Plays one chat video, given by URL or file path in the "key_path" extra, on a full screen.
 */
public class ChatDisplayVideoActivity extends BaseActivity {

    /**
     * Kept as a field so the lifecycle callbacks can pause and stop the player set up in onCreate.
     */
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_display_video_layout);
        mVideoView = findViewById(R.id.chat_video_view);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String path = getIntent().getStringExtra("key_path");
        // An empty or absent path closes the screen before any player setup.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoURI(Uri.parse(path));
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only while playing; nothing here resumes playback when the screen returns.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player, also when the screen closed early on an empty path, since the view
        // is found before that check.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }
}
