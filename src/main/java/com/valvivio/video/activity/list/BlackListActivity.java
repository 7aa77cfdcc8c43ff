/*
 * Lists the user's blacklist from the server and removes the checked entries. initData refills
 * users, the same list the adapter was given, and removeSelected sends the checked names and then
 * reloads through initData after success.
 */
package com.valvivio.video.activity.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter.BlackListAdapter;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** The users the user has blacklisted, as the server keeps them; the checked ones can be removed. */
public class BlackListActivity extends BaseInjectActivity {

    /**
     * Changed only in place, because the adapter holds this same list.
     */
    private final List<UserEntity> users = new ArrayList<>();
    private BlackListAdapter adapter;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.blacklist);
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        emptyView = findViewById(R.id.empty_view);
        adapter = new BlackListAdapter(this, users);
        ((ListView) findViewById(R.id.lv_black_list)).setAdapter(adapter);
        findViewById(R.id.btn_black_list_remove).setOnClickListener(v -> removeSelected());
    }

    @Override
    protected void initData() {
        ApiClient.getBlackList(this, new f<List<UserEntity>>() {
            @Override
            public void onSuccess(Response<List<UserEntity>> response) {
                users.clear();
                if (response.body() != null) {
                    users.addAll(response.body());
                }
                adapter.notifyDataSetChanged();
                // The empty view shows when the server returns no users or no body.
                emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void removeSelected() {
        List<String> names = new ArrayList<>();
        for (UserEntity user : adapter.getSelectedUsers()) {
            names.add(user.getName());
        }
        // With nothing checked, only a toast shows and no request goes out.
        if (names.isEmpty()) {
            ToastUtils.show(this, R.string.blacklist_choose);
            return;
        }
        // The names go as one comma-joined string, e.g. "a,b". On success the list is fetched
        // again rather than edited locally.
        ApiClient.removeFromBlackList(this, TextUtils.join(",", names), new f<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
                ToastUtils.show(getApplicationContext(), R.string.msg_remove_success);
                initData();
            }
        });
    }
}
