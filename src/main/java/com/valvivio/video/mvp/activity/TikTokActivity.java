/*
 * Plays one short video of the user named in the intent, full screen. initView reads the user name
 * and list position, initData loads the page of that user's short video list that contains the
 * position, and show fills in the nickname, likes, thumbnail and a looping video. Playback pauses
 * with the activity and is stopped before it is destroyed.
 */
package com.valvivio.video.mvp.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.ShortVideoListBean;
import com.valvivio.video.net.ApiClient;

import java.util.List;

/**
 * Plays one short video of a user, full screen. The user comes in "userName" and the video's
 * place in that user's list in "position"; "type" tells which list the caller showed ("4": the
 * user's own short videos).
 */
public class TikTokActivity extends BaseInjectActivity {

    /**
     * Page size of each list request. The position is split with it into a page start and an index
     * within that page.
     */
    private static final int PAGE_SIZE = 20;

    private VideoView videoView;
    private ImageView thumbView;
    private String userName;
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tik_tok;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        videoView = findViewById(R.id.vv_tik_tok);
        thumbView = findViewById(R.id.iv_tik_tok_thumb);
        userName = getIntent().getStringExtra("userName");
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    protected void initData() {
        // Without a user name, no request is made and the screen stays empty.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        // The list is fetched from its start, one page at a time, up to the page that holds the
        // position.
        loadPage((position / PAGE_SIZE) * PAGE_SIZE);
    }

    private void loadPage(final int start) {
        ApiClient.getShortVideoList(this, userName, start, PAGE_SIZE, new f<PageBean<ShortVideoListBean>>() {
            @Override
            public void onSuccess(Response<PageBean<ShortVideoListBean>> response) {
                PageBean<ShortVideoListBean> page = response.body();
                // A reply that comes after the screen began finishing, or that has no body, is
                // ignored.
                if (isFinishing() || page == null) {
                    return;
                }
                List<ShortVideoListBean> videos = page.getList();
                // For position 45, initData asked from start 40, so the index is 5. Missing
                // videos, or a page shorter than that, leave the screen unchanged.
                int index = position - start;
                if (videos != null && index >= 0 && index < videos.size()) {
                    show(videos.get(index));
                }
            }
        });
    }

    private void show(ShortVideoListBean video) {
        ((TextView) findViewById(R.id.tv_tik_tok_nickname)).setText(video.getNickname());
        ((TextView) findViewById(R.id.tv_tik_tok_likes)).setText(String.valueOf(video.getLikeCount()));
        if (!TextUtils.isEmpty(video.getThumb())) {
            Glide.with(this).load(video.getThumb()).into(thumbView);
        }
        if (!TextUtils.isEmpty(video.getPlayUrl())) {
            // The thumbnail stays over the video until the player is prepared, then hides. Looping
            // repeats the video until the screen pauses.
            videoView.setOnPreparedListener(mp -> {
                thumbView.setVisibility(View.GONE);
                mp.setLooping(true);
            });
            videoView.setVideoURI(Uri.parse(video.getPlayUrl()));
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // stopPlayback runs before super.onDestroy, so the player is released while the
            // activity is still being torn down.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
