package com.valvivio.video.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.video2.VideoEntity2;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.view_new.media2.IjkVideoView;

/** The player screen: the video or live of "extra_video_id", played from the address the server gives for it. */
public class PlayerActivity extends BaseActivity {

    private IjkVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        videoView = findViewById(R.id.ijk_player);
        final TextView title = findViewById(R.id.tv_video_title);
        OkGo.<VideoEntity2>post(ApiUrls.VIDEO_WATCH).tag(this)
                .params("vid", getIntent().getStringExtra(ShareUtils.EXTRA_VIDEO_ID))
                .executeLotus(new f<VideoEntity2>() {
                    @Override
                    public void onSuccess(Response<VideoEntity2> response) {
                        VideoEntity2 video = response.body();
                        if (isFinishing() || video == null || TextUtils.isEmpty(video.getPlay_url())) {
                            return;
                        }
                        title.setText(video.getTitle());
                        videoView.setVideoPath(video.getPlay_url());
                        videoView.start();
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.releasePlayer();
    }
}
