package com.valvivio.video.activity_new;

import com.valvivio.video.base.BaseActivity;

/** The logged-in user's own center, opened from the logo of a main page's title bar. */
public class EasyLiveMyCenterActivity extends BaseActivity {
}
