package com.valvivio.video.sister;

import com.valvivio.video.base.BaseActivity;

/**
 * The ranking list page of the sister home.
 */
public class SisterRankActivity extends BaseActivity {
}
