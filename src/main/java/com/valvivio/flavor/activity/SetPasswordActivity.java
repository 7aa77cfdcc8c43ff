package com.valvivio.flavor.activity;

import com.valvivio.video.base.BaseActivity;

/** Sets a first password for an account that has none. */
public class SetPasswordActivity extends BaseActivity {
}
