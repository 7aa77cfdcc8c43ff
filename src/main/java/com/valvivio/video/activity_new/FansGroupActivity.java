/*
 * Fetches the current user's fans-group rows once in initData and shows them in a vertical list.
 * The adapter is given the rows list itself, so the response is copied into that list in place and
 * the adapter is then told to redraw.
 */
package com.valvivio.video.activity_new;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter_new.FansGroupAdapter;
import com.valvivio.video.bean.MineFansGroupEntity;
import com.valvivio.video.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The caller's own fans group: its head, then its members.
 */
public class FansGroupActivity extends BaseInjectActivity {

    private final List<MineFansGroupEntity> rows = new ArrayList<>();
    private FansGroupAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans_group;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.fans_group_title);
        // This list id comes from another package's R class, unlike the other ids on this page.
        RecyclerView list = findViewById(com.scmagic.footish.R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FansGroupAdapter(this, rows);
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        ApiClient.getFansGroup(this, new f<List<MineFansGroupEntity>>() {
            @Override
            public void onSuccess(Response<List<MineFansGroupEntity>> response) {
                // A null body keeps whatever rows are already shown; otherwise the old rows are
                // cleared first so a response never appends duplicates.
                if (response.body() != null) {
                    rows.clear();
                    rows.addAll(response.body());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
