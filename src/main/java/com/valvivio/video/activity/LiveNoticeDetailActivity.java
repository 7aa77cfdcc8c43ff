/*
 * Loads one live notice from the server and shows its title, anchor, subscriber count and cover.
 * initView reads the notice id from the extras into noticeId. initData uses that id to request the
 * notice, and showNotice fills the views from the reply. With no id, no request is made.
 */
package com.valvivio.video.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;

/**
 * One live notice, loaded from the server by the id in extra_live_notice_id: its title, cover,
 * anchor and subscriber count.
 */
public class LiveNoticeDetailActivity extends BaseInjectActivity {

    public static final String EXTRA_LIVE_NOTICE_ID = "extra_live_notice_id";

    private String noticeId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_notice_detail;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.title_set_video_schedule);
        // The extra is read as any object and turned into text with String.valueOf, so an id
        // passed as a number or as a string both work; an int 42 becomes "42".
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get(EXTRA_LIVE_NOTICE_ID);
        noticeId = id == null ? null : String.valueOf(id);
    }

    @Override
    protected void initData() {
        // A missing or empty id makes no request and leaves the layout's fields unfilled.
        if (TextUtils.isEmpty(noticeId)) {
            return;
        }
        // The id is sent as the nid parameter, and the tag binds the request to this activity.
        OkGo.<LiveNoticeEntity>get(ApiUrls.LIVE_NOTICE_INFO)
                .tag(this)
                .params("nid", noticeId)
                .execute(new f<LiveNoticeEntity>() {
                    @Override
                    public void onSuccess(Response<LiveNoticeEntity> response) {
                        LiveNoticeEntity notice = response.body();
                        // A reply that arrives after the page began finishing, or one without a
                        // body, is dropped, so no views are touched.
                        if (isFinishing() || notice == null) {
                            return;
                        }
                        showNotice(notice);
                    }

                    @Override
                    public void onErrorInfo(String code, String message) {
                        // super runs first so its handling is kept. The server's message is
                        // toasted only while the page is open and the message has text.
                        super.onErrorInfo(code, message);
                        if (!isFinishing() && !TextUtils.isEmpty(message)) {
                            ToastUtils.show(LiveNoticeDetailActivity.this, message);
                        }
                    }
                });
    }

    private void showNotice(LiveNoticeEntity notice) {
        ((TextView) findViewById(R.id.tv_live_notice_title)).setText(notice.getTitle());
        ((TextView) findViewById(R.id.tv_live_notice_anchor)).setText(notice.getName());
        ((TextView) findViewById(R.id.tv_live_notice_subscribe_count)).setText(
                getString(R.string.live_notice_subscribe_count, notice.getSubscribe_count()));
        ImageView thumb = findViewById(R.id.iv_live_notice_thumb);
        // The cover loads only when there is a url; otherwise the layout's picture stays.
        if (!TextUtils.isEmpty(notice.getThumb())) {
            Glide.with(this).load(notice.getThumb()).into(thumb);
        }
    }
}
