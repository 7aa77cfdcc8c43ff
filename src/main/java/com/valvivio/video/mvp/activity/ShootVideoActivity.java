package com.valvivio.video.mvp.activity;

import com.valvivio.video.base.BaseActivity;

/**
 * The short video shooting page.
 */
public class ShootVideoActivity extends BaseActivity {
}
