/*
 * Shows one list page under the title from the intent's extra_title, picking the fragment by
 * extra_type; the back icon finishes the activity.
 */
package com.valvivio.video.sister;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ccvideo.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.fragment.version_new.LiveNoticeFragment;
import com.valvivio.video.fragment.version_new.PrivateChatFragment;

/**
 * A page under a title (extra_title) that shows one list: the live notices (extra_type 1) or the
 * private chat users (2).
 */
public class LoadFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_fragment);
        ((TextView) findViewById(R.id.tv_common_title)).setText(getIntent().getStringExtra("extra_title"));
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        // After a recreation the fragment manager restores the page itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // Any type but 2, a missing extra included, shows the live notices.
            Fragment page = getIntent().getIntExtra("extra_type", 1) == 2
                    ? new PrivateChatFragment() : new LiveNoticeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, page).commit();
        }
    }
}
