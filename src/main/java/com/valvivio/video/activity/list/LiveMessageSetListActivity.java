/*
 * Shows the live-notice switch and the users the current user follows, whose notice boxes follow
 * that switch. onCreate reads the switch from the intent, builds the adapter over the users list,
 * then asks for the follow list once. The response is added to that same list and handed back to
 * the adapter with the switch state. Toggling the switch makes the rows editable or not, and going
 * back returns the switch as the result.
 */
package com.valvivio.video.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.UserSubscribeAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The live push settings: the switch for live notices, and the followed users, each with a box
 * for his live notices that can be changed while the switch is on. Going back hands the switch to
 * the settings screen (extra_key_is_live_push), which saves it.
 */
public class LiveMessageSetListActivity extends BaseActivity {

    /**
     * The size asked for in the one follow-list request, which starts at 0; no further pages are
     * fetched.
     */
    private static final int MAX_USERS = 500;

    private final List<UserEntity> users = new ArrayList<>();
    private UserSubscribeAdapter adapter;
    private CheckBox liveSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_message_set_list);
        findViewById(R.id.iv_common_back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.setting_live_push);
        liveSwitch = findViewById(R.id.cb_live_push);
        // The switch is on when the extra is absent. It is set before the listener is attached, so
        // this call does not reach the adapter, which is still null here.
        liveSwitch.setChecked(getIntent().getBooleanExtra("extra_key_is_live_push", true));
        liveSwitch.setOnCheckedChangeListener((button, checked) -> adapter.setEditable(checked));
        adapter = new UserSubscribeAdapter(this);
        adapter.setData(users, liveSwitch.isChecked());
        ((ListView) findViewById(R.id.lv_subscribe_users)).setAdapter(adapter);
        ApiClient.getFollowList(this, YZBApplication.getCurrentUser().getName(), 0, MAX_USERS, new f<UserEntityArray>() {
            @Override
            public void onSuccess(Response<UserEntityArray> response) {
                UserEntityArray body = response.body();
                // isFinishing keeps a late response from filling a page that is closing.
                if (body != null && body.getUsers() != null && !isFinishing()) {
                    users.addAll(body.getUsers());
                    adapter.setData(users, liveSwitch.isChecked());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the page. The back arrow also comes here, so
        // both ways return the switch.
        setResult(RESULT_OK, new Intent().putExtra("extra_key_is_live_push", liveSwitch.isChecked()));
        super.onBackPressed();
    }
}
