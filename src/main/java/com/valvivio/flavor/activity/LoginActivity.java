package com.valvivio.flavor.activity;

import com.valvivio.video.activity_new.BaseLoginActivity;

/**
 * The login page of this flavour.
 */
public class LoginActivity extends BaseLoginActivity {
}
