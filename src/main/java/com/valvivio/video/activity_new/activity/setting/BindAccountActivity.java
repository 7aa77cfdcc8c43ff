package com.valvivio.video.activity_new.activity.setting;

import com.valvivio.video.base.BaseActivity;

/** Binds other sign-in accounts to the user. */
public class BindAccountActivity extends BaseActivity {
}
