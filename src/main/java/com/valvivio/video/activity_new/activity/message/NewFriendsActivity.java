package com.valvivio.video.activity_new.activity.message;

import com.valvivio.video.base.BaseActivity;

/**
 * The new friends of a message group.
 */
public class NewFriendsActivity extends BaseActivity {
}
