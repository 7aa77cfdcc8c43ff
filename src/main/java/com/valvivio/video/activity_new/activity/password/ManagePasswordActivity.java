package com.valvivio.video.activity_new.activity.password;

import com.valvivio.video.base.BaseActivity;

/** Changes the account's password. */
public class ManagePasswordActivity extends BaseActivity {
}
