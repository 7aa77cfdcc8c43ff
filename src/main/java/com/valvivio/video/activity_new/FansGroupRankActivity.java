package com.valvivio.video.activity_new;

import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;

/**
 * The rank of the fans groups.
 */
public class FansGroupRankActivity extends BaseInjectActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.screens_title_bar;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.fans_group_rank_title);
    }

    @Override
    protected void initData() {
    }
}
