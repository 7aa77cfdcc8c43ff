package com.valvivio.video.activity_new.activity.message;

import com.valvivio.video.base.BaseActivity;

/**
 * The user's friends.
 */
public class MyFriendsActivity extends BaseActivity {
}
