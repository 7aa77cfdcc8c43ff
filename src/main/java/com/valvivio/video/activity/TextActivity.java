package com.valvivio.video.activity;

import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;

/**
 * Shows one of the app's texts under its title: "extra_type" names the text (0: the User
 * Agreement), "extra_title" is the title.
 */
public class TextActivity extends BaseInjectActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_common_title)).setText(getIntent().getStringExtra("extra_title"));
    }

    @Override
    protected void initData() {
        if (getIntent().getIntExtra("extra_type", 0) == 0) {
            ((TextView) findViewById(R.id.tv_text)).setText(R.string.accounts_user_agreement_text);
        }
    }
}
