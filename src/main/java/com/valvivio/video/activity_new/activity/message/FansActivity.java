/*
 * Fills in the three hooks that BaseUserListActivity asks for to show the fans list: the list's
 * request url, the page title and a row type from UserTypeAdapter.
 */
package com.valvivio.video.activity_new.activity.message;

import com.ccvideo.R;
import com.valvivio.video.adapter.lists.UserTypeAdapter;
import com.valvivio.video.net.ApiUrls;

/**
 * The fans of the user in extra_user_id.
 */
public class FansActivity extends BaseUserListActivity {

    @Override
    protected String getListUrl() {
        return ApiUrls.FANS_LIST;
    }

    @Override
    protected int getTitleRes() {
        return R.string.fans_list_title;
    }

    @Override
    protected Object getViewType() {
        return UserTypeAdapter.TYPE_SLOT_1001;
    }
}
