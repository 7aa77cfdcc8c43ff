/*
 * Shows the fans-group rank in a vertical list, on the same layout as the fans-group page. The
 * adapter starts with an empty list and receives the fetched rows in one setData call. The adapter
 * reports a name when a rank is clicked, and that name opens the user's page.
 */
package com.valvivio.video.activity_new;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter_new.FansRankAdapter;
import com.valvivio.video.bean.FansRankEntity;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.utils.UserViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rank of the fans groups; a row's avatar opens its anchor's page.
 */
public class FansGroupRankActivity extends BaseInjectActivity {

    private FansRankAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans_group;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.fans_group_rank_title);
        RecyclerView list = findViewById(com.scmagic.footish.R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FansRankAdapter(this, new ArrayList<>());
        // The listener receives the clicked rank's name and passes it to openUserCenter, which
        // opens that user's page.
        adapter.setOnRankClickListener(name -> UserViewUtils.openUserCenter(this, name));
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        ApiClient.getFansGroupRank(this, new f<List<FansRankEntity>>() {
            @Override
            public void onSuccess(Response<List<FansRankEntity>> response) {
                // A null body leaves the list as it was, which stays empty until a response with
                // rows arrives.
                if (response.body() != null) {
                    adapter.setData(response.body());
                }
            }
        });
    }
}
