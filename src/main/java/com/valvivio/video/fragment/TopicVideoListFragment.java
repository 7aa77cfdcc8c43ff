/*
 * Shows a topic's videos in a two-column grid with ad rows spliced in. loadData asks loadAds for
 * the topic's ads, whose onFinish calls loadVideos, and appendVideos merges each reply into
 * videos, places the pending ads and saves the next cursor in page. The videos list is shared with
 * VideoFeedAdapter and the span lookup, so every change to it ends with notifyDataSetChanged. Taps
 * on a row play the video unless the app reports the mic as enabled, and an out-of-range tap
 * reloads the list.
 */
package com.valvivio.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.adapter.lists.VideoFeedAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.AdListEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.fragment.version_new.AbstractBaseRvFragment;
import com.valvivio.video.net.ApiCallback;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.LogUtils2;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.net.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 话题详情页面，推荐视频列表
 */
public class TopicVideoListFragment extends AbstractBaseRvFragment {
    /**
     * These three values are read from the arguments set in newInstance.
     */
    private long topicId;
    private int liveType;
    private int swipeType;
    /**
     * The same list instance is given to the adapter, so it must be changed in place and never
     * replaced.
     */
    private List<VideoEntity> videos;
    private VideoFeedAdapter adapter;
    private List<AdListEntity> adList;
    // 广告偏移
    private int adOffset = 0;

    /**
     * The values travel as fragment arguments, which the framework restores when it recreates the
     * fragment.
     */
    public static TopicVideoListFragment newInstance(long topicId, int liveType, int swipeType) {
        TopicVideoListFragment fragment = new TopicVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("extra_topic_id", topicId);
        bundle.putInt("extra_topic_live", liveType);
        bundle.putInt("extra_topic_swipe", swipeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Requires creation through newInstance; without arguments getArguments returns null and
        // setup fails.
        topicId = getArguments().getLong("extra_topic_id");
        liveType = getArguments().getInt("extra_topic_live");
        swipeType = getArguments().getInt("extra_topic_swipe");
        videos = new ArrayList<>();
        adList = new ArrayList<>();

        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        adapter = new VideoFeedAdapter(mActivity, videos, null, liveType);
        adapter.setShowRank(true);

        // Asks getSpanSize per position, so a row can span one or both of the two columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return TopicVideoListFragment.this.getSpanSize(position, videos);
            }
        });
        mPullToLoadView.getRecyclerView().setLayoutManager(layoutManager);
        mPullToLoadView.getRecyclerView().setAdapter(adapter);
        mPullToLoadView.getSwipeRefreshLayout().setProgressViewOffset(false, 0, 200);
        mPullToLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide rejects a destroyed activity, so no request state is touched once the
                // activity is finishing or gone.
                if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                    return;
                }
                // Image loads pause while the user drags and resume when the list settles.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mActivity != null) {
                        Glide.with(mActivity).pauseRequests();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mActivity != null) {
                        Glide.with(mActivity).resumeRequests();
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (position >= 0 && position < videos.size()) {
                    VideoEntity videoEntity = videos.get(position);
                    if (!TextUtils.isEmpty(videoEntity.getVid())) {
                        // When the mic is enabled a toast is shown and the video is not opened.
                        if (YZBApplication.getInstance() != null)
                            if (YZBApplication.getInstance().isMicEnabled()
                            ) {
                                ToastUtils.show(mActivity, R.string.is_waiting_cant_watching);
                                return;
                            }
                        ShareUtils.playVideo(mActivity, videoEntity.getVideoEntity2());
                    } else {
                        ToastUtils.show(getContext(), getResources().getString(R.string.error_watch_video));
                    }
                } else {
                    // A tap outside the list is logged and answered with a full reload from the
                    // first page.
                    LogUtils2.log("TimelineCategoryList", "invalid position: " + position + ", size: " + videos.size());
                    loadData(false);
                }
            }
        });
    }


    private int getSpanSize(int position, List<VideoEntity> videos) {
        // ad rows span the full width
        return videos.get(position).getPinned() != 157 ? 1 : 2;
    }

    @Override
    protected void loadData(boolean loadMore) {
        super.loadData(loadMore);
        if (!loadMore) {
            // Only a fresh load resets load-more state, so paging can start again after a pull to
            // refresh.
            mPullToLoadView.resetLoadMore();
        }
        loadAds(loadMore);
    }

    public void reloadData() {
        // isAdded stops a reload once the fragment is detached, since loading reaches the activity
        // and resources.
        if (isAdded()) {
            loadData(false);
        }
    }

    /**
     * Ad placement restarts on every load, and ads are kept only when loadMore is false. Videos are
     * requested in onFinish, so they load whether the ad call succeeded or failed, and
     * appendVideos sees adList already filled.
     */
    private void loadAds(final boolean loadMore) {
        adList.clear();
        adOffset = 0;
        Map<String, String> map = new ArrayMap<>();
        map.put("topicId", topicId + "");
        ApiClient.getTopicAdList(mActivity, map, new f<List<AdListEntity>>() {
            @Override
            public void onSuccess(Response<List<AdListEntity>> response) {
                if (response != null && isAdded()) {
                    List<AdListEntity> list = response.body();
                    if (list != null && !loadMore) {
                        adList.addAll(list);
                    }
                }
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                // A server error shows its message; onFinish still runs and videos still load.
                ToastUtils.show(mActivity, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadVideos(loadMore, topicId);
            }
        });

    }

    protected void loadVideos(boolean loadMore, long id) {
        // When loadMore is false the request starts at 0. When it is true it continues from page,
        // the cursor saved by the previous append; with page 40 it sends next = 40, 20 items per
        // request.
        int next = (!loadMore || page <= 0) ? 0 : page;
        // The topic id is sent as a string, live mode as a flag from liveType == 1, and the page
        // size is fixed at 20.
        ApiClient.getInstance(mActivity).getTopicVideoList(String.valueOf(id), liveType == 1, next,
                20, new ApiCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleVideos((VideoEntityArray) object);
                    }

                    private void handleVideos(VideoEntityArray videoEntityArray) {
                        if (videoEntityArray != null) {
                            appendVideos(loadMore, true, (liveType == 1), videoEntityArray);
                        }
                        // The count from the reply, or 0 when the reply is missing, is passed on
                        // so the base class can decide whether more pages remain.
                        onLoadComplete(videoEntityArray != null ? videoEntityArray.getCount() : 0);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        // Both error paths end in onLoadError, so the loading state is cleared
                        // whatever failed.
                        onLoadError(msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        onLoadError(msg);
                    }
                });
    }

    /**
     * checkingUrl is true only when liveType is 1, which turns on saving a live url and
     * removeDuplicates.
     */
    protected void appendVideos(boolean loadMore, boolean append, boolean checkingUrl, VideoEntityArray videoArray) {
        // With loadMore false the list is rebuilt from this response alone.
        if (!loadMore) {
            videos.clear();
        }
        boolean savedUrl = false;
        if (videoArray.getVideos() != null) {
            for (VideoEntity v : videoArray.getVideos()) {
                // Each incoming video is marked 1025, so the span lookup gives it one column.
                v.setPinned(1025);
                // Only the first video in a reply that is living with a non-empty play url is
                // saved under key_latest_url; savedUrl stops later matches.
                if (checkingUrl && !savedUrl && v.getLiving() == 1 && !TextUtils.isEmpty(v.getPlay_url())) {
                    UserPrefs.getInstance(mActivity).putString("key_latest_url", v.getPlay_url());
                    savedUrl = true;
                }
            }
        }
        if (checkingUrl) {
            // removeDuplicates runs on the rows already held, before this reply's videos are
            // added.
            removeDuplicates(videos);
        }
        if (videoArray.getVideos() != null) {
            videos.addAll(videoArray.getVideos());
        }
        // Ad position p looks at row p + adOffset - 1: an ad row there gets the ad appended,
        // anything else gets a new ad row inserted at p + adOffset. For example with 10 videos,
        // adOffset 0 and ads at 4, 4 and 8: the first inserts at 4 and adOffset becomes 1, the
        // second finds that ad row at 4 and joins it, the third inserts at 9.
        if (adList.size() > 0) {
            for (int i = 0; i < adList.size(); i++) {
                AdListEntity info = adList.get(i);
                // Ads whose slot lies beyond the list stay in adList until the next loadAds clears
                // it.
                if (info.getPosition() > videos.size()) {
                    continue;
                }
                if (info.getPosition() + adOffset - 1 >= videos.size()) {
                    continue;
                }
                if (videos.get(info.getPosition() + adOffset - 1).getPinned() == 157) {
                    List<AdListEntity> list = videos.get(info.getPosition() + adOffset - 1).getAdList();
                    list.add(info);
                    videos.get(info.getPosition() + adOffset - 1).setAdList(list);
                } else {
                    VideoEntity videoEntity = new VideoEntity();
                    videoEntity.setPinned(157);
                    videoEntity.getAdList().add(info);
                    videos.add(info.getPosition() + adOffset, videoEntity);
                    adOffset++;
                }
                // Removing the placed ad and stepping i back keeps the loop on the next entry,
                // which moved into index i.
                adList.remove(i);
                i--;
            }
        }
        // The cursor from the reply becomes page, which loadVideos sends as next on the following
        // load more.
        page = videoArray.getNext();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // releaseItems runs only once an adapter exists, since setupViews may never have run.
            adapter.releaseItems();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_category;
    }
}
