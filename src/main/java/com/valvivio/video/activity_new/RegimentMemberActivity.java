/*
 * Shows the screens_title_bar layout titled with the fans-group-members string. Its back arrow
 * finishes the activity, and initData is empty, so no member data is requested or shown.
 */
package com.valvivio.video.activity_new;

import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;

/**
 * The members of a fans group.
 */
public class RegimentMemberActivity extends BaseInjectActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.screens_title_bar;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.fans_group_members_title);
    }

    @Override
    protected void initData() {
    }
}
