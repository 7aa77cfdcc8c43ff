/*
 * Paged list screen built on BaseRefreshListActivity. initAdapter attaches a DemoAdapter with a
 * vertical LinearLayoutManager, and loadData is called with a page number and a load-more flag. A
 * successful response passes its next and count values to onDataLoaded, and an error calls
 * setLoading with the flag. onFinish then calls onLoadComplete with that same flag.
 */
package com.valvivio.video.activity_new.demo;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.chat_new.base.BaseArrayEntity;

public class DemoRvActivity extends BaseRefreshListActivity {
    private DemoAdapter adapter;

    //网络请求
    @Override
    protected void loadData(final boolean isLoadMore, int page) {
        // Tagging with this activity lets pending calls be cancelled by tag.
        GetRequest call = OkGo.a("target url").tag(this)
                .params("key", "val");
        call.execute(new g<BaseArrayEntity>() {
            @Override
            public void onSuccess(Response<BaseArrayEntity> response) {

                BaseArrayEntity data = response.c();
                // The update is skipped when the activity is finishing or the body is missing.
                // onFinish still runs afterwards and ends the loading state.
                if (!isFinishing() && data != null) {
                    onDataLoaded(isLoadMore, data.getNext(), data.getCount());
                }
            }

            @Override
            public void onError(Response<BaseArrayEntity> response) {
                super.onError(response);
                setLoading(isLoadMore);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // OkGo calls this after success and after error, so the refresh or load-more
                // indicator is closed in both cases.
                onLoadComplete(isLoadMore);
            }
        });
    }

    @Override
    protected void initAdapter(RecyclerView recyclerView) {
        adapter = new DemoAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
    }
}
