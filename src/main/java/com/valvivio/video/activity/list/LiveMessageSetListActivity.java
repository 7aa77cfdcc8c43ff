package com.valvivio.video.activity.list;

import com.valvivio.video.base.BaseActivity;

/** The live push settings. */
public class LiveMessageSetListActivity extends BaseActivity {
}
