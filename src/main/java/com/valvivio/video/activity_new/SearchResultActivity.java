package com.valvivio.video.activity_new;

import com.valvivio.video.base.BaseActivity;

/**
 * All the users, lives or videos (extra_video_type 1, 2, 3) that a keyword (extra_contact_name)
 * finds.
 */
public class SearchResultActivity extends BaseActivity {
}
