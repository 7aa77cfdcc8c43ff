package com.valvivio.video.activity;

import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.solo2.SoloEntity;

import java.io.Serializable;

/**
 * The page of a one-to-one call that is waiting to be answered. The call's {@link SoloEntity}
 * comes in the "data" extra.
 */
public class LiveWaitingCallActivity extends BaseInjectActivity {

    private SoloEntity solo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_waiting_call;
    }

    @Override
    protected void handleIntent(android.content.Intent intent) {
        Serializable data = intent.getSerializableExtra(DATA);
        solo = data instanceof SoloEntity ? (SoloEntity) data : null;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_waiting_call_close).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        TextView nameView = findViewById(R.id.tv_waiting_call_name);
        nameView.setText(solo == null ? "" : solo.getName());
        ((TextView) findViewById(R.id.tv_waiting_call_state)).setText(R.string.waiting_call_state);
        YZBApplication.getInstance().setWaiting(true);
    }

    @Override
    protected void onDestroy() {
        YZBApplication.getInstance().setWaiting(false);
        super.onDestroy();
    }
}
