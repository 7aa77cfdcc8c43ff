/*
 * Fills a refreshable list with two headers, latest lives then replays, from two chained requests.
 * loadData asks for the latest lives and, on success or failure, hands their videos (or null) to
 * loadReplays, which fetches recommended videos, keeps the ones not living, gives both lists to
 * the adapter and ends the load.
 */
package com.valvivio.video.sister;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.adapter.feed.VideoSectionAdapter;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.net.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * The live playbacks page of the sister home: the section of the latest lives, whose "more" opens
 * them all, over the section of the replays.
 */
public class BackPlayerActivity extends BaseRefreshListActivity {

    private static final int LATEST_COUNT = 10;

    private VideoSectionAdapter adapter;

    @Override
    protected void initView() {
        super.initView();
        mTitleView.setText(R.string.home_classify_playback);
    }

    @Override
    protected void initAdapter(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoSectionAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Both arguments are ignored: every load, refresh or more, fetches the first LATEST_COUNT
     * lives again and rebuilds the whole list.
     */
    @Override
    protected void loadData(boolean isLoadMore, int start) {
        OkGo.<VideoEntityArray>get(ApiUrls.LATEST_EASY_LIVE_LIST).tag(this)
                .params("start", "0").params("count", LATEST_COUNT)
                .execute(new g<VideoEntityArray>() {
                    @Override
                    public void onSuccess(Response<VideoEntityArray> response) {
                        if (!isFinishing() && response.body() != null) {
                            loadReplays(response.body().getVideos());
                        }
                    }

                    @Override
                    public void onError(Response<VideoEntityArray> response) {
                        super.onError(response);
                        if (!isFinishing()) {
                            // A failed latest request still shows the replays, with the latest
                            // section treated as empty.
                            loadReplays(null);
                        }
                    }
                });
    }

    private void loadReplays(final List<VideoEntity> latest) {
        ApiClient.getInstance(this).getRecommendVideos(this, 0, new g<VideoEntityArray>() {
            @Override
            public void onSuccess(Response<VideoEntityArray> response) {
                List<VideoEntity> replays = new ArrayList<>();
                if (response.body() != null && response.body().getVideos() != null) {
                    for (VideoEntity video : response.body().getVideos()) {
                        // Only videos whose living flag is 0 count as replays; e.g. of three
                        // recommended videos with living 1, 0, 0, two are kept.
                        if (video.getLiving() == 0) {
                            replays.add(video);
                        }
                    }
                }
                boolean hasLatest = latest != null && !latest.isEmpty();
                adapter.setSectionLists(replays, latest);
                List<VideoEntity> sections = new ArrayList<>();
                // The header's pinned type depends on whether lives came back: 2 for a non-empty
                // list, 6 for null or empty.
                sections.add(section(hasLatest ? 2 : 6, getString(R.string.reasylive_lasted)));
                sections.add(section(1, getString(R.string.playback)));
                adapter.setList(sections);
                // The count reported is that of the header rows, 2, not of the videos.
                onDataLoaded(false, -1, sections.size());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This runs whether the replay request succeeds or fails, so the load is completed
                // when the chain's second request ends.
                onLoadComplete(false);
            }
        });
    }

    /**
     * A header row is a bare VideoEntity whose pinned value holds the section type and whose title
     * is the header text.
     */
    private static VideoEntity section(int type, String title) {
        VideoEntity section = new VideoEntity();
        section.setPinned(type);
        section.setTitle(title);
        return section;
    }
}
