package com.valvivio.video.activity_new.activity.message;

import com.valvivio.video.base.BaseActivity;

/**
 * The messages of a message group from the app's team.
 */
public class SecretaryActivity extends BaseActivity {
}
