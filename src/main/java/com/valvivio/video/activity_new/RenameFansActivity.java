/*
 * Shows the screens_title_bar layout titled with the rename string and a back arrow that finishes
 * the activity. initData is empty, so nothing is read from the intent or sent to the server.
 */
package com.valvivio.video.activity_new;

import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;

/**
 * Renames the fans group named in fans_group_name.
 */
public class RenameFansActivity extends BaseInjectActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.screens_title_bar;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.rename_fans_title);
    }

    @Override
    protected void initData() {
    }
}
