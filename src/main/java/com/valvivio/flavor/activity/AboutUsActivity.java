package com.valvivio.flavor.activity;

import com.valvivio.video.base.BaseActivity;

/** About the app. */
public class AboutUsActivity extends BaseActivity {
}
