/*
 * Shows a two-column video feed for one category, either a topic's videos (type 0) or recommended
 * videos (type 1), with full-width header rows and ad rows mixed in among the videos. A refresh
 * runs three requests in a chain: ads, then topics, then videos, each started from the previous
 * request's onFinish. A load-more skips straight to the video request. handleVideoResult rebuilds
 * the shared videos list that the adapter renders, and the grid's span lookup reads each item's
 * pinned value to decide its width. For type 1 a handler refreshes the feed one minute after each
 * refresh starts, and EventBus events can also trigger refreshes.
 */
package com.valvivio.video.fragment.version_new;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.adapter.lists.VideoFeedAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.bean.AdListEntity;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.TopicVideoEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.eventbus.RefreshMainPageFragmentEvent;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.LogUtils2;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCategoryFragment extends BaseRefreshListFragment {

    /**
     * What value of the only message RefreshHandler handles; removeMessages uses it so only one
     * delayed refresh is pending at a time.
     */
    private static final int DELAYED_REFRESH_MSG = 0;
    /**
     * 10000 * 6 = 60000 ms, so the automatic refresh comes one minute after a refresh starts.
     */
    private static final int DELAYED_REFRESH_INTERVAL = 10000 * 6;

    private RefreshHandler refreshHandler;
    private UserPrefs userPrefs;
    private List<TopicEntity> topics = new ArrayList<>();
    private List<VideoEntity> videos = new ArrayList<>();
    private List<TopicVideoEntity> topicVideos = new ArrayList<>();
    /**
     * Id of the first topic with a positive id in the last cached topic list; loadVideosByTopic
     * sends it, and it stays 0 until cacheTopics sets it.
     */
    private long defaultTopicId;

    /**
     * 0 loads by topic and 1 loads recommendations; any other value makes loadVideosByType do
     * nothing. The timed refresh and ad insertion only happen for 1.
     */
    private int videoType = 1;

    private int rollType = 1;
    /**
     * Set to 2 when a refresh adds headers for type 0 or 1; otherwise it stays 0, so the refresh
     * marker and ads are placed from index 0.
     */
    private int headerCount;//列表头部的数量

    private int displayType = 1;
    /**
     * Ads still waiting to be placed; each one handleVideoResult places is removed, and the rest
     * wait for later pages.
     */
    private List<AdListEntity> adList;
    /**
     * Only loadAdList resets it, so on load-more it still counts the containers added by earlier
     * pages.
     */
    private int adInsertCount = 0;//用于计算当前广告插入位置
    private VideoFeedAdapter adapter;
    /**
     * Last value passed to setUserVisibleHint; refreshCurrentFragment only reloads while it is
     * true.
     */
    private boolean visible;

    /**
     * The type is stored under key_video_type, which onCreate reads back for both videoType and
     * displayType.
     */
    public static VideoCategoryFragment newInstance(int videoType) {
        VideoCategoryFragment fragment = new VideoCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_video_type", videoType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage event) {
        // What 44 triggers a full refresh; other values are ignored, as are events that arrive
        // while the fragment is not added.
        if (isAdded() && event != null) {
            switch (event.getWhat()) {
                case 44:
                    refreshData();
                    break;
                default:
                    break;
            }
        }
    }

    private void scheduleDelayedRefresh() {
        // Removing the pending message first keeps at most one timer queued, so repeated refreshes
        // push the next automatic one back instead of stacking.
        if (videoType == 1) {
            refreshHandler.removeMessages(DELAYED_REFRESH_MSG);
            refreshHandler.sendEmptyMessageDelayed(DELAYED_REFRESH_MSG, DELAYED_REFRESH_INTERVAL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Without arguments both keep their default of 1; with arguments, displayType ends up
            // equal to videoType.
            videoType = bundle.getInt("key_video_type", 1);
            displayType = bundle.getInt("key_video_type");
        }
        EventBus.getDefault().register(this);
        refreshHandler = new RefreshHandler(this);
        adList = new ArrayList<>();
        userPrefs = YZBApplication.getPreferenceStore();
        // After these two assignments the flag is false, so cacheTopics proceeds.
        skipTopicUpdate = YZBApplication.getInstance().shouldSkipTopicUpdate();
        skipTopicUpdate = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.releaseItems();
        }
        if (refreshHandler != null) {
            // Dropping queued messages stops a pending one-minute timer from firing after
            // destruction.
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
    }

    @Override
    protected void loadData(boolean isLoadMore, int cursor) {
        // A refresh restarts the chain at the ad request; load-more only fetches the next page of
        // videos, reusing the topics and leftover ads from before.
        if (!isLoadMore) {
            scheduleDelayedRefresh();
            loadAdList(isLoadMore, cursor);
        } else {
            loadVideosByType(isLoadMore, cursor);
        }
    }

    private void loadAdList(final boolean isLoadMore, final int cursor) {
        // Clearing pending ads and the insert counter here means a refresh places ads from
        // scratch.
        adList.clear();
        adInsertCount = 0;
        Map<String, String> params = new ArrayMap<>();
        params.put("topicId", 0 + "");
        ApiClient.getAdList(context, params, new f<List<AdListEntity>>() {

            @Override
            public void onSuccess(Response<List<AdListEntity>> response) {
                try {
                    if (null != response && isAdded()) {
                        final List<AdListEntity> entities = response.c();
                        if (null != entities && entities.size() > 0) {
                            // isLoadMore is always false on this path, since loadData only calls
                            // loadAdList when refreshing.
                            if (!isLoadMore)
                                adList.addAll(entities);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLotusError(int errorCode, final String errorMsg) {
                super.onLotusError(errorCode, errorMsg);
                ToastUtils.show(context, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // Started from onFinish rather than onSuccess, so the topic and video requests
                    // do not depend on ads having been added.
                    loadTopics(isLoadMore, cursor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // Loads the first page as soon as the view is ready.
        refreshData();
    }

    @Override
    protected void initAdapter(RecyclerView recyclerView) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Items pinned 1025 (the fetched videos) take one of the two spans, so they sit
                // two per row; headers, the refresh marker and ad containers take both. Positions
                // beyond the adapter's count get full width.
                if (null != adapter && i < adapter.getItemCount() && adapter.getDataList().get(i).getPinned() == 1025) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        // The adapter holds the same videos and topics lists that handleVideoResult and
        // cacheTopics change, so notifyDataSetChanged is enough to redraw.
        adapter = new VideoFeedAdapter(context, videos, topics, displayType);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is the first header and never plays; a position outside the list logs
                // the list size and triggers a refresh.
                if (position > 0 && position < videos.size()) {
                    // Playback is refused with a toast while the application reports the
                    // microphone as enabled.
                    if (null != YZBApplication.getInstance() && YZBApplication.getInstance().isMicEnabled()) {
                        ToastUtils.show(context, R.string.solo_waiting_cant_watching);
                        return;
                    }
                    final VideoEntity data = videos.get(position);
                    // Items without a vid are ignored.
                    if (!TextUtils.isEmpty(data.getVid())) {
                        ShareUtils.playVideo(mContext, data.getVideoEntity2());
                    }
                } else {
                    LogUtils2.log("TimelineCategoryList", "invalid position: " + position + ", size: " + videos.size());
                    refreshData();
                }
            }
        });

    }

    protected void loadTopics(final boolean isLoadMore, final int cursor) {
        ApiClient.getInstance(context).getTopicList(context, new f<List<TopicEntity>>() {
            @Override
            public void onSuccess(Response<List<TopicEntity>> response) {
                final List<TopicEntity> topicList = response.c();
                try {
                    // A detached fragment or null list skips caching, but onFinish still moves on
                    // to videos.
                    if (!isAdded() || null == topicList) {
                        return;
                    }
                    if (!YZBApplication.getInstance().isTopicCacheDisabled()) {
                        cacheTopics(topicList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // Videos load only while the fragment is still added.
                    if (isAdded())
                        loadVideosByType(isLoadMore, cursor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected boolean enableErrorToast() {
                // Topic request failures are not toasted.
                return false;
            }
        });
    }

    /**
     * startTime is the cursor from loadData, passed through unchanged as the page start.
     */
    private void loadVideosByType(boolean isLoadMore, int startTime) {
        switch (videoType) {
            case 0:
                loadVideosByTopic(isLoadMore, startTime);
                break;
            case 1:
                loadRecommendVideos(isLoadMore, startTime);
                break;
            default:
                break;
        }
    }

    private void loadVideosByTopic(boolean isLoadMore, int startTime) {
        ApiClient.getInstance(context).getTopicVideos(context, defaultTopicId + "", false, startTime, new g<VideoEntityArray>() {
            @Override
            public void onSuccess(Response<VideoEntityArray> response) {
                final VideoEntityArray result = response.c();
                try {
                    // A null result or detached fragment reports next -1 and count 0 to
                    // onDataLoaded.
                    if (isAdded() && null != result) {
                        handleVideoResult(isLoadMore, result);
                        onDataLoaded(isLoadMore, result.getNext(), result.getCount());
                    } else {
                        onDataLoaded(isLoadMore, -1, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMessage) {
                super.onErrorInfo(errorCode, errorMessage);
                // Both error paths pass isLoadMore to setLoading; onFinish then calls
                // onLoadComplete for the request.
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

    /**
     * Same callback handling as loadVideosByTopic; only the request differs.
     */
    private void loadRecommendVideos(boolean isLoadMore, int startTime) {
        ApiClient.getInstance(context).getRecommendVideos(context, startTime, new g<VideoEntityArray>() {
            @Override
            public void onSuccess(Response<VideoEntityArray> response) {
                final VideoEntityArray result = response.c();
                try {
                    if (isAdded() && null != result) {
                        handleVideoResult(isLoadMore, result);
                        onDataLoaded(isLoadMore, result.getNext(), result.getCount());
                    } else {
                        onDataLoaded(isLoadMore, -1, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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

    /**
     * After a refresh the list order is header 1024, header 150, refresh marker 1026, then videos
     * tagged 1025, with ad containers 157 inserted among them. Example: with 10 videos the marker
     * goes to index 2 and the videos to indexes 3 through 12.
     */
    protected void handleVideoResult(boolean isLoadMore, VideoEntityArray result) {
        if (!isLoadMore) {//如果是刷新的话，把之前的数据清空
            videos.clear();
            if (videoType == 0 || 1 == videoType) {

                adapter.setSpanMode(1);
                //插入频道列表的head
                final VideoEntity pinHead1 = new VideoEntity();
                pinHead1.setPinned(1024);
                videos.add(pinHead1);

                final VideoEntity pinHead2 = new VideoEntity();
                pinHead2.setPinned(150);
                videos.add(pinHead2);
                headerCount = 2;
            }
        }
        if (null != result.getVideos()) {
            for (VideoEntity data : result.getVideos()) {
                // Every fetched video is tagged 1025 so getSpanSize gives it half a row.
                data.setPinned(1025);
            }
            videos.addAll(result.getVideos());
        }
        // Runs over the whole merged list, so a load-more page is checked against items already
        // shown.
        removeDuplicates(videos);

        if (!isLoadMore) {
            final VideoEntity refreshed = new VideoEntity();
            refreshed.setPinned(1026);
            // When no video came back the list holds only the headers, so the marker is appended
            // at the end instead.
            if (videos.size() > headerCount) {
                videos.add(headerCount, refreshed);
            } else {
                videos.add(refreshed);
            }
        }
        //按广告的位置把广告插入列表，已插入的广告从待插入列表中移除
        if (adList.size() > 0 && 1 == videoType) {
            // Trace with headerCount 2 and adInsertCount 0: an ad at 3 becomes 5 (below 6, no
            // extra shift); index 4 is checked, and if it is not a container a new one goes in at
            // 5 and adInsertCount becomes 1. A next ad at 5 becomes 7, then 8 since 7 >= 6; index
            // 8 is checked and its container goes in at 9.
            for (int i = 0; i < adList.size(); i++) {
                AdListEntity data = adList.get(i);
                final int originalPosition = data.getPosition();
                // Ads whose server position is past the current list length are left untouched for
                // a later page.
                if (data.getPosition() <= videos.size()) {
                    // The position is changed in place on the ad itself, which is why
                    // originalPosition is kept.
                    data.setPosition(data.getPosition() + headerCount);

                    if (data.getPosition() >= headerCount + 4) {
                        data.setPosition(data.getPosition() + 1);
                    }

                    // The item just before the insert point decides the outcome: an existing
                    // container there receives this ad too, so neighbouring ads share one row.
                    if (data.getPosition() + adInsertCount - 1 < videos.size()) {
                        if (videos.get(data.getPosition() + adInsertCount - 1).getPinned() == 157) {
                            // This local adList is the container's own list, not the pending
                            // field.
                            List<AdListEntity> adList = videos.get(data.getPosition() + adInsertCount - 1).getAdList();
                            adList.add(data);
                            videos.get(data.getPosition() + adInsertCount - 1).setAdList(adList);
                        } else {
                            final VideoEntity container = new VideoEntity();
                            container.setPinned(157);
                            container.getAdList().add(data);
                            videos.add(data.getPosition() + adInsertCount, container);
                            adInsertCount++;
                        }
                        // Removing from the pending list shifts later ads left, so i-- keeps the
                        // next one from being skipped.
                        adList.remove(i);
                        i--;
                    } else {
                        // Restoring the server value lets the same ad be shifted correctly again
                        // on the next page.
                        data.setPosition(originalPosition);
                    }
                }
            }
        }

        // One full notify covers headers, videos, marker and ads together.
        adapter.notifyDataSetChanged();
    }

    private boolean skipTopicUpdate;

    /**
     * An empty or null list leaves the old topics, default id and stored JSON in place.
     */
    private void cacheTopics(List<TopicEntity> list) {
        if (skipTopicUpdate) {
            return;
        }
        boolean first = true;
        if (list != null && list.size() > 0) {
            topics.clear();
            topicVideos.clear();
            for (int i = 0; i < list.size(); i++) {
                TopicEntity topic = list.get(i);
                // Every topic goes into the stored JSON, including id 0 and any other non-positive
                // id that is left out of topics.
                topicVideos.add(new TopicVideoEntity(topic.getId(), topic.getTitle()));

                // Only topic id 0 sets rollType.
                if (topic.getId() == 0) {
                    rollType = topic.getRoll();
                }
                if (topic.getId() > 0) {
                    topics.add(topic);
                    // first makes the earliest positive-id topic the default, so ids [0, 7, 3]
                    // give default 7 and topics [7, 3].
                    if (first) {
                        defaultTopicId = topic.getId();
                        first = false;
                    }
                }
            }
            if (topicVideos != null && topicVideos.size() > 0) {
                // The old JSON is removed before the new one is written under the same key.
                userPrefs.remove("key_param_topic_list_json");
                String json = JsonUtils.toJson(topicVideos);
                userPrefs.putString("key_param_topic_list_json", json);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visible = isVisibleToUser;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCurrentFragment(RefreshMainPageFragmentEvent event) {
        // Only the visible page reloads, starting a full refresh at cursor 0.
        if (visible && null != event) {
            loadData(false, 0);
        }
    }

    /**
     * Static with a weak reference, so a queued one-minute message does not keep a destroyed
     * fragment reachable.
     */
    private static class RefreshHandler extends Handler {

        private WeakReference<VideoCategoryFragment> fragmentRef;

        public RefreshHandler(VideoCategoryFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final VideoCategoryFragment fragment = fragmentRef.get();
            // If the fragment has been collected, the message is dropped.
            if (fragment == null) {
                return;
            }
            // Calls the same base-class refresh that initView and event 44 use.
            fragment.refreshData();
        }
    }
}
