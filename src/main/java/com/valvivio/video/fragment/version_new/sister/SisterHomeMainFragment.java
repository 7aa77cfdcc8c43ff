/*
 * Shows a two-column video feed whose tabs are topics fetched from the server. loadData fetches
 * the topic list while none is held; once tabs exist, it reads the selected tab and picks
 * loadRecommendVideos for topic id 0 or loadTopicVideos otherwise. Both loaders hand their page to
 * handleVideoResult, which rebuilds the header rows on refresh, marks server videos 1025 for
 * single-column span, appends, removes duplicates and notifies the adapter. videoList is the list
 * passed to the adapter and is cleared and refilled in place, never reassigned. Tab selection, a
 * pick from the popup menu and the more button all act on the same topics list.
 */
package com.valvivio.video.fragment.version_new.sister;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.ccvideo.R;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.valvivio.video.callback.NumberCallback;
import com.valvivio.video.activity_new.SearchActivity;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.adapter.lists.VideoFeedAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.fragment.yaomei.TopicPopup;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.utils.LogUtils2;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabbed feed. Each tab is a topic, and topic id 0 selects the recommended list. Tabs come from
 * the topic list, and the popup menu mirrors them.
 */
public class SisterHomeMainFragment extends BaseRefreshListFragment implements NumberCallback {
    @BindView(R.id.home_tablayout)
    XTabLayout homeTablayout;
    @BindView(R.id.iv_home_more)
    View ivHomeMore;

    /**
     * One entry per tab, in the same order, so a tab index is also an index into this list. It
     * stays null until initAdapter creates it.
     */
    private List<TopicEntity> topics;
    /**
     * Header rows followed by videos. Indices here are the adapter positions that the click
     * listener and span lookup use.
     */
    private List<VideoEntity> videoList = new ArrayList<>();
    /**
     * Copied from the selected topic together with topicId in loadData.
     */
    private int rollType;
    private long topicId;//话题或频道id
    /**
     * Built once the first non-empty topic list arrives. Until then it is null and the more button
     * does nothing.
     */
    private TopicPopup topicMenu;

    private VideoFeedAdapter adapter;
    /**
     * True when the selected topic has id 0. Before loadData has read a tab, it follows the first
     * topic of the list.
     */
    private boolean isRecommendTopic;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sister_home_main_layout;
    }

    @Override
    protected void loadData(boolean isLoadMore, int cursor) {
        // With no topics yet, this call only fetches the tabs and loads no videos. topics is
        // created in initAdapter, which therefore has to run before this.
        if (topics.size() == 0) {
            loadTopicTabs();
        } else {
            // The tab index is used directly as an index into topics, which holds because
            // loadTopicTabs adds one tab per topic in list order.
            int selected = homeTablayout.getSelectedTabPosition();
            if (topicMenu != null) {
                // Keeps the popup's highlighted row in step with the selected tab.
                topicMenu.setSelectedIndex(selected);
            }
            // If the selected index is out of range, the previous topicId and rollType are kept.
            if (topics.size() > 0
                    && topics.size() > selected) {
                topicId = topics.get(selected).getId();
                rollType = topics.get(selected).getRoll();
                isRecommendTopic = topics.get(selected).getId() == 0;
            }
            if (isRecommendTopic) {//话题或推荐（id=0）
                loadRecommendVideos(isLoadMore, cursor);
            } else {
                loadTopicVideos(isLoadMore, cursor);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Of the three callbacks only a does anything; it reloads the feed so the newly selected
        // tab's videos replace the current list.
        homeTablayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void a(XTabLayout.Tab tab) {
                refreshData();
            }

            @Override
            public void b(XTabLayout.Tab tab) {

            }

            @Override
            public void c(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initAdapter(RecyclerView recyclerView) {
        // Created here so that loadData, reached through the refreshData call at the end of this
        // method, never sees a null list.
        topics = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Server videos (pinned 1025) take one of two columns; headers span both.
                if (null != adapter && position < adapter.getItemCount() && adapter.getDataList().get(position).getPinned() == 1025) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });

        // Header order must match handleVideoResult: the optional 150 entry, then 1040.
        if (!YZBApplication.getInstance().isLiveItemHidden()) {
            final VideoEntity live = new VideoEntity();
            live.setPinned(150);
            videoList.add(live);
        }

        // The 1040 header is always added, so position 0 is a header whether or not the 150 row is
        // present.
        final VideoEntity sp = new VideoEntity();
        sp.setPinned(1040);
        videoList.add(sp);

        // No topic list is passed to the adapter here, and display mode 1 is used.
        adapter = new VideoFeedAdapter(context, videoList, null, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Index 0 is a header and never plays; out-of-range positions are only logged.
                if (position > 0 && position < videoList.size()) {
                    if (YZBApplication.getInstance().isMicEnabled()) {
                        ToastUtils.show(context, R.string.is_waiting_cant_watching);
                        return;
                    }
                    final VideoEntity data = videoList.get(position);
                    if (null != YZBApplication.getInstance() && YZBApplication.getInstance().isMicEnabled()) {
                        ToastUtils.show(context, R.string.solo_waiting_cant_watching);
                        return;
                    }
                    // Header rows carry no vid, so tapping them does nothing even past index 0.
                    // For example, position 1 is the 1040 header when the 150 row is present.
                    if (!TextUtils.isEmpty(data.getVid())) {
                        if (null != YZBApplication.getInstance() && YZBApplication.getInstance().isMicEnabled()) {
                            ToastUtils.show(context, R.string.is_waiting_cant_watching);
                            return;
                        }
                        // The topic id and roll mode of the selected tab go along with the video.
                        ShareUtils.playVideo(mContext, data.getVideoEntity2());
                    }
                } else {
                    LogUtils2.log("TimelineCategoryList", "invalid position: " + position + ", size: " + videoList.size());
                }
            }
        });
        refreshData();
    }

    @OnClick({R.id.iv_home_search, R.id.iv_home_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_home_more:
                // Toggles the popup: a second tap while it is showing closes it.
                if (topicMenu != null) {
                    if (topicMenu.isShowing()) {
                        topicMenu.dismiss();
                    } else {
                        topicMenu.showAt(ivHomeMore);
                    }
                }
                break;
            case R.id.iv_home_search:
                // Search opens as a separate activity from this fragment's context.
                context.startActivity(new Intent(context, SearchActivity.class));
                break;
            default:
                break;
        }
    }

    private void loadTopicVideos(boolean isLoadMore, int startTime) {
        // startTime is the cursor that loadData received, and topicId is sent as a string. On
        // refresh this is 0 from the base class, on load-more the next value from the previous
        // page.
        ApiClient.getInstance(context).getTopicVideos(context, topicId + "", true, startTime, new g<VideoEntityArray>() {
            @Override
            public void onSuccess(Response<VideoEntityArray> response) {
                final VideoEntityArray result = response.c();
                // A detached fragment or null body is reported as a page with no next cursor and
                // no items.
                if (isAdded() && null != result) {
                    handleVideoResult(isLoadMore, result);
                    onDataLoaded(isLoadMore, result.getNext(), result.getCount());
                } else {
                    onDataLoaded(isLoadMore, -1, 0);
                }
            }

            // Both error paths call setLoading with the same flag, and onFinish then calls
            // onLoadComplete either way.
            @Override
            public void onErrorInfo(String errorCode, String errorMessage) {
                super.onErrorInfo(errorCode, errorMessage);
                setLoading(isLoadMore);
            }

            @Override
            public void onError(Response<VideoEntityArray> response) {
                super.onError(response);
                setLoading(isLoadMore);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onLoadComplete(isLoadMore);
            }
        });
    }

    private void loadRecommendVideos(boolean isLoadMore, int startTime) {
        // Follows the same callback flow as loadTopicVideos, but sends no topic id. It runs when
        // the selected topic has id 0.
        ApiClient.getInstance(context).getRecommendVideos(context, startTime, new g<VideoEntityArray>() {
            @Override
            public void onSuccess(Response<VideoEntityArray> response) {
                final VideoEntityArray result = response.c();
                if (isAdded() && null != result) {
                    handleVideoResult(isLoadMore, result);
                    onDataLoaded(isLoadMore, result.getNext(), result.getCount());
                } else {
                    onDataLoaded(isLoadMore, -1, 0);
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMessage) {
                super.onErrorInfo(errorCode, errorMessage);
                setLoading(isLoadMore);
            }

            @Override
            public void onError(Response<VideoEntityArray> response) {
                super.onError(response);
                setLoading(isLoadMore);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onLoadComplete(isLoadMore);
            }
        });
    }

    protected void handleVideoResult(boolean isLoadMore, VideoEntityArray result) {
        // A null video list leaves the current list untouched, even on refresh.
        if (null != result.getVideos()) {
            for (VideoEntity data : result.getVideos()) {
                data.setPinned(1025);
            }
            if (!isLoadMore) {
                // Headers are rebuilt in the same order as in initAdapter so positions stay
                // consistent.
                videoList.clear();
                if (!YZBApplication.getInstance().isLiveItemHidden()) {
                    final VideoEntity live = new VideoEntity();
                    live.setPinned(150);
                    videoList.add(live);
                }

                final VideoEntity sp = new VideoEntity();
                sp.setPinned(1040);
                videoList.add(sp);
            }
            // On load-more the new page is appended after the existing rows. On refresh it follows
            // the freshly built headers.
            videoList.addAll(result.getVideos());
        }
        // Runs over the whole list, headers included, after the append. Because a null page skips
        // the block above, a refresh with no videos keeps the old rows.
        removeDuplicates(videoList);
        adapter.notifyDataSetChanged();
    }

    protected void loadTopicTabs() {
        // The tabs are rebuilt only from a non-null body on an attached fragment. The popup update
        // in onFinish runs whether or not the request succeeded, as long as topics are held.
        ApiClient.getInstance(context).getTopicList(context, new com.lzy.okgo.b.f<List<TopicEntity>>() {
            @Override
            public void onSuccess(Response<List<TopicEntity>> response) {
                final List<TopicEntity> topicList = response.c();
                if (isAdded() && null != topicList) {
                    // The tabs are replaced with the server list. isRecommendTopic follows the
                    // first topic until a tab is chosen in loadData.
                    topics.clear();
                    topics.addAll(topicList);
                    // The display count is set to the number of topics before the tabs are added
                    // again.
                    homeTablayout.setxTabDisplayNum(topics.size());
                    homeTablayout.b();


                    // For a list [id 0 "Recommend", id 7 "Music"], tab 0 is the recommended list,
                    // tab 1 loads topic 7, and isRecommendTopic starts true.
                    for (int i = 0; i < topics.size(); i++) {
                        TopicEntity topic = topics.get(i);
                        if (i == 0) {
                            isRecommendTopic = topic.getId() == 0;
                        }
                        // Each tab takes its topic's title, in server order, so tab positions line
                        // up with topics.
                        homeTablayout.a(homeTablayout.a().a(topic.getTitle()));
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The popup is built once and reused; it only gets the new topics when the list is
                // non-empty.
                if (isAdded() && topics != null && !topics.isEmpty()) {
                    if (topicMenu == null) {
                        View popupView = getLayoutInflater().inflate(R.layout.view_recyclerview, null);
                        topicMenu = new TopicPopup(context, popupView);
                        topicMenu.setOnTopicSelectedListener(SisterHomeMainFragment.this);
                    }
                    // The popup gets the same list object as the tabs, so its row index matches
                    // the tab index passed back through onNumber.
                    topicMenu.setTopics(topics);
                }
            }

            @Override
            protected boolean enableErrorToast() {
                // A failed tab request shows an error toast, since without tabs the feed has
                // nothing to show.
                return true;
            }
        });
    }

    @Override
    public void onNumber(int digit) {
        // An index past the last tab selects nothing, but the popup still closes and the feed
        // still refreshes.
        if (digit < homeTablayout.getTabCount()) {
            XTabLayout.Tab tab = homeTablayout.a(digit);
            if (null != tab) {
                tab.f();
            }
        }
        if (null != topicMenu) {
            topicMenu.dismiss();
        }
        // Refreshes even when the tab did not change, so picking the current topic reloads it.
        refreshData();
    }


    @Override
    public void onDestroy() {
        // Adapter items are released after the base class teardown. The adapter is kept, so this
        // runs once per destroy.
        super.onDestroy();
        if (adapter != null) {
            adapter.releaseItems();
        }
    }
}
