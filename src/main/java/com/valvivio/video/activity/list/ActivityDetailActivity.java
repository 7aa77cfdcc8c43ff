package com.valvivio.video.activity.list;

import com.valvivio.video.base.BaseActivity;

/**
 * An event's page, opened with the event's id.
 */
public class ActivityDetailActivity extends BaseActivity {
}
