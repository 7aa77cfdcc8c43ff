/*
 * Supplies BaseUserListActivity's three hooks for the followed-users list: the follow-list
 * endpoint, its title string and the TYPE_SLOT_1002 row slot.
 */
package com.valvivio.video.activity_new.activity.message;

import com.ccvideo.R;
import com.valvivio.video.adapter.lists.UserTypeAdapter;
import com.valvivio.video.net.ApiUrls;

/**
 * The users that the user in extra_user_id follows.
 */
public class AttentionActivity extends BaseUserListActivity {

    @Override
    protected String getListUrl() {
        return ApiUrls.FOLLOW_LIST;
    }

    @Override
    protected int getTitleRes() {
        return R.string.attention_list_title;
    }

    @Override
    protected Object getViewType() {
        return UserTypeAdapter.TYPE_SLOT_1002;
    }
}
