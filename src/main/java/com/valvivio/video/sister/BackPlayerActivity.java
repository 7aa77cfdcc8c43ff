package com.valvivio.video.sister;

import com.valvivio.video.base.BaseActivity;

/**
 * The live playbacks page of the sister home.
 */
public class BackPlayerActivity extends BaseActivity {
}
