package com.valvivio.video.activity_new;

import com.valvivio.video.base.BaseActivity;

/** All the search results of one kind ("extra_video_type") for a keyword ("extra_contact_name"). */
public class SearchResultActivity extends BaseActivity {
}
