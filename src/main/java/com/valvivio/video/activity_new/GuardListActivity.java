/*
 * Lists the guards of the anchor named by extra_user_id. initView only sets up the title bar.
 * initData builds the list, works out whether the viewer is that anchor, and fills the list from a
 * single server request.
 */
package com.valvivio.video.activity_new;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter.GuardListAdapter;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The guards of the anchor named in extra_user_id; the anchor's own list lets them set managers.
 */
public class GuardListActivity extends BaseInjectActivity {

    public static final String EXTRA_USER_ID = "extra_user_id";

    /**
     * Handed to the adapter and refilled in place on each successful reply.
     */
    private final List<GuardListEntityArray.GuardEntity> guards = new ArrayList<>();
    private GuardListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guard_list;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.guard_list_title);
    }

    @Override
    protected void initData() {
        String anchor = getIntent().getStringExtra(EXTRA_USER_ID);
        // The viewer counts as owner only when the extra equals the stored user name; a missing
        // extra is never the owner. The flag is passed to the adapter unchanged.
        boolean own = anchor != null && anchor.equals(UserPrefs.getInstance(this).getUserName());
        RecyclerView list = findViewById(com.scmagic.footish.R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GuardListAdapter(this, guards, own, null);
        list.setAdapter(adapter);
        ApiClient.getGuardList(this, anchor, new f<GuardListEntityArray>() {
            @Override
            public void onSuccess(Response<GuardListEntityArray> response) {
                GuardListEntityArray body = response.body();
                // A null body or list leaves the list as it was, which is empty on the first load.
                if (body != null && body.getList() != null) {
                    guards.clear();
                    guards.addAll(body.getList());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
