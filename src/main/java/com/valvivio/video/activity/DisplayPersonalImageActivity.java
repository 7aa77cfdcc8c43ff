/*
 * Plays a looping video with an optional cover picture, choosing its source by the is-trends flag.
 * initView finds the views, initData picks the play and cover urls and starts playback, and
 * onPause and onDestroy pause and stop the VideoView. A trend shows no name and no cover. A
 * personal image shows its owner's name, and its cover until the video is prepared.
 */
package com.valvivio.video.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.solo.PersonalImageEntity;

import java.io.Serializable;

/**
 * Plays one personal image video (a {@link PersonalImageEntity} in {@link #EXTRA_IMAGE}, with its
 * owner's name in {@link #EXTRA_USER_NAME}), or the video of a trend (its address in "video_url",
 * with "key_is_trends" set).
 */
public class DisplayPersonalImageActivity extends BaseInjectActivity {

    public static final String EXTRA_IMAGE = "extra_personal_image";
    /** Same extra as {@link #EXTRA_IMAGE}. */
    public static final String EXTRA_PERSONAL_IMAGE = EXTRA_IMAGE;
    public static final String EXTRA_USER_NAME = "extra_user_name";
    public static final String EXTRA_VIDEO_URL = "video_url";
    public static final String EXTRA_IS_TRENDS = "key_is_trends";

    private VideoView videoView;
    private ImageView coverView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_display_personal_image;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        videoView = findViewById(R.id.vv_display_video);
        coverView = findViewById(R.id.iv_display_cover);
    }

    @Override
    protected void initData() {
        String playUrl;
        String coverUrl = null;
        TextView nameView = findViewById(R.id.tv_display_user_name);
        // With the flag true, the image and user-name extras are ignored and coverUrl stays null,
        // so the cover view is hidden below.
        if (getIntent().getBooleanExtra(EXTRA_IS_TRENDS, false)) {
            playUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
            nameView.setVisibility(View.GONE);
        } else {
            Serializable extra = getIntent().getSerializableExtra(EXTRA_IMAGE);
            // A missing extra or one of another type leaves image null, so there is neither a play
            // url nor a cover and nothing plays.
            PersonalImageEntity image = extra instanceof PersonalImageEntity ? (PersonalImageEntity) extra : null;
            playUrl = image == null ? null : image.getPlay_url();
            coverUrl = image == null ? null : image.getCover_thumb();
            String userName = getIntent().getStringExtra(EXTRA_USER_NAME);
            nameView.setText(userName == null ? "" : userName);
        }

        if (!TextUtils.isEmpty(coverUrl)) {
            Glide.with(this).load(coverUrl).into(coverView);
        } else {
            coverView.setVisibility(View.GONE);
        }
        // With no play url the video view is left idle, and the cover, if any, keeps showing.
        if (!TextUtils.isEmpty(playUrl)) {
            // The cover shows until the first frame is ready.
            videoView.setOnPreparedListener(mp -> {
                coverView.setVisibility(View.GONE);
                // Looping is set on the MediaPlayer once it is prepared, so the clip replays until
                // the page pauses or closes.
                mp.setLooping(true);
            });
            videoView.setVideoURI(Uri.parse(playUrl));
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a video that is playing is paused.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Playback is stopped before the base teardown runs.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
