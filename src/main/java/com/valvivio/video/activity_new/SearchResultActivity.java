/*
 * Pages through search results of one kind for one keyword, both taken from intent extras in
 * initView. initAdapter sets up a vertical list whose only active taps are on videos. loadData
 * posts the keyword, the type, a start offset and a page size of 20. It then picks the users,
 * lives or videos list from the reply by type, sets or appends it, and reports the next offset
 * through onDataLoaded.
 */
package com.valvivio.video.activity_new;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter_new.SearchResultAdapter;
import com.valvivio.video.bean.SearchInfoEntity;
import com.valvivio.video.bean.search.SearchVideoEntity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/** All the search results of one kind ("extra_video_type": 1 users, 2 lives, 3 videos) for a keyword ("extra_contact_name"). */
public class SearchResultActivity extends BaseRefreshListActivity {

    /**
     * Sent as count. A reply shorter than this is treated as the last page.
     */
    private static final int PAGE = 20;

    private SearchResultAdapter adapter;
    private String type;
    private String keyword;

    @Override
    protected void initView() {
        // Both extras are read before super.initView runs, and the keyword is also used as the
        // screen title.
        type = getIntent().getStringExtra("extra_video_type");
        keyword = getIntent().getStringExtra("extra_contact_name");
        super.initView();
        setTitleText(keyword);
    }

    @Override
    protected void initAdapter(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchResultAdapter(this);
        // Only video results with a non-empty vid respond, opening the video with its permission
        // value. User and live rows do nothing on tap here.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onItemClick(BaseViewHolder holder, Object data, int position) {
                if (data instanceof SearchVideoEntity && !TextUtils.isEmpty(((SearchVideoEntity) data).getVid())) {
                    ShareUtils.watchVideo(SearchResultActivity.this, ((SearchVideoEntity) data).getVid(),
                            ((SearchVideoEntity) data).getPermission());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData(final boolean isLoadMore, final int start) {
        // The loading state is shown for a first or refreshed load, not when appending.
        setLoading(!isLoadMore);
        // tag(this) files the request under this activity in OkGo, so it can be cancelled by that
        // tag.
        OkGo.<SearchInfoEntity>post(ApiUrls.SEARCH_INFO).tag(this)
                .params("type", type)
                .params("keyWord", keyword)
                .params("start", start)
                .params("count", PAGE)
                .executeLotus(new f<SearchInfoEntity>() {
                    @Override
                    public void onSuccess(Response<SearchInfoEntity> response) {
                        SearchInfoEntity result = response.body();
                        // A reply that arrives while the screen is finishing, or one with no body,
                        // is dropped; onFinish still runs afterwards.
                        if (isFinishing() || result == null) {
                            return;
                        }
                        List<Object> found = new ArrayList<>();
                        // Type "1" picks users, "2" picks lives, and any other value, null
                        // included, picks videos. Copying into a List<Object> lets one adapter
                        // hold all three kinds.
                        found.addAll("1".equals(type) ? result.getUsers()
                                : "2".equals(type) ? result.getLives() : result.getVideos());
                        if (isLoadMore) {
                            adapter.addList(found);
                        } else {
                            adapter.setList(found);
                        }
                        // The next offset is start plus the items received, or -1 when fewer than
                        // 20 came back. For example, start 0 with 20 items gives 20, and start 20
                        // with 7 items gives -1.
                        onDataLoaded(isLoadMore, found.size() < PAGE ? -1 : start + found.size(), found.size());
                    }

                    @Override
                    public void onFinish() {
                        // OkGo calls onFinish after both success and failure, so onLoadComplete
                        // runs however the request ended.
                        super.onFinish();
                        onLoadComplete(isLoadMore);
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
    }
}
