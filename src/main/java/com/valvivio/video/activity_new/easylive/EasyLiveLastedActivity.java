/*
 * Lists the latest live videos in a two-column grid by overriding initView, initAdapter and
 * loadData of BaseRefreshListActivity. loadData requests a page from
 * ApiUrls.LATEST_EASY_LIVE_LIST, passes the videos to a VideoSectionAdapter, and reports paging
 * data and completion to the base class. Tapping a video opens it through ShareUtils, unless the
 * application is in a waiting state.
 */
package com.valvivio.video.activity_new.easylive;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.scwang.smartrefresh.layout.old.d.c;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.feed.VideoSectionAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;

import java.util.List;

/**
 * 最新易直播
 * */
public class EasyLiveLastedActivity extends BaseRefreshListActivity{

    /**
     * initAdapter creates this adapter and the load callback uses it, so initAdapter must run
     * before any response arrives.
     */
    private VideoSectionAdapter adapter;

    @Override
    protected void initView() {
        super.initView();
        mTitleView.setText(getString(R.string.reasylive_lasted));
    }

    /**
     * Pages of 20 from `start`. As in other list screens, isLoadMore appends (addList), otherwise
     * replaces (setList).
     */
    @Override
    protected void loadData(final boolean isLoadMore, int start) {
        // The request is tagged with this activity, which groups it under the activity's tag in
        // OkGo.
        GetRequest<VideoEntityArray> request = OkGo.<VideoEntityArray>get(ApiUrls.LATEST_EASY_LIVE_LIST).tag(this);
        request.params("start", String.valueOf(start))
                .params("count", 20);

        request.execute(new g<VideoEntityArray>() {
            @Override
            public void onSuccess(Response<VideoEntityArray> response) {
                VideoEntityArray result = response.body();
                // A response that arrives while the activity is finishing is dropped, and so is
                // one with no body. A body without a video list still reports its next and count.
                if (!isFinishing() && result != null) {
                    if (result.getVideos() != null) {
                        List<VideoEntity> list = result.getVideos();
                        for (VideoEntity videoEntity : list) {
                            // Each video in the page gets the pinned value 5 before it reaches the
                            // adapter.
                            videoEntity.setPinned(5);
                        }
                        if (!isLoadMore) {
                            adapter.setList(list);
                        } else {
                            adapter.addList(list);
                        }
                    }
                    onDataLoaded(isLoadMore, result.getNext(), result.getCount());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Load completion is reported here for both refresh and load-more, separately from
                // the onDataLoaded call in onSuccess.
                onLoadComplete(isLoadMore);
            }
        });
    }

    @Override
    protected void initAdapter(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // This one offset sets the bottom gap of every item and the left gap of the
                // right-hand column.
                int offset = c.a(1);
                int position = parent.getChildAdapterPosition(view);
                outRect.bottom = offset;
                outRect.left = offset;
                // In two columns the even adapter positions form the left column, so they get no
                // left gap. Position 3 is in the right column and gets the offset as its left gap,
                // which separates the columns.
                if (position % 2 == 0) {
                    outRect.left = 0;
                }
            }
        });

        adapter = new VideoSectionAdapter(mActivity);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, Object item, int position) {
                VideoEntity videoEntity = (VideoEntity) item;
                handleClick(viewHolder, videoEntity, position);
            }

            public void handleClick(BaseViewHolder viewHolder, VideoEntity data, int position) {
                // While the application reports waiting, a toast is shown and no video opens.
                if (YZBApplication.getInstance() != null && YZBApplication.getInstance().isWaiting()) {
                    ToastUtils.show(mActivity, R.string.solo_waiting_cant_watching);
                    return;
                }
                // Items without a vid are ignored; otherwise the vid and its permission go to
                // ShareUtils.watchVideo.
                if (!TextUtils.isEmpty(data.getVid())) {
                    ShareUtils.watchVideo(mActivity, data.getVid(), data.getPermission());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
