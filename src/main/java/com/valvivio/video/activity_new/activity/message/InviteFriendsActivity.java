package com.valvivio.video.activity_new.activity.message;

import com.valvivio.video.base.BaseActivity;

/** Invites friends to the app. */
public class InviteFriendsActivity extends BaseActivity {
}
