/*
 * Shows a paged feed in a vertical list and plays the video of the first visible item, muted, once
 * scrolling stops. loadData requests pages through ApiClient and fills the adapter, and
 * initAdapter builds the list, subscribes to EventBus and starts the first refresh. Its scroll
 * listener calls playVideoAt, which reads and rewrites the shared player state in videoView,
 * thumbImage, coverImage, playingIndex and playerReleased. onPause, a hidden fragment and some bus
 * events release the player, and the resume paths set the path again before starting. Other bus
 * events reload the list or patch follow and like state on loaded items.
 */
package com.valvivio.video.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter.FindListAdapter;
import com.valvivio.video.bean.FindEntity;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.mvp.event.FollowEvent;
import com.valvivio.video.mvp.event.LikeUpdateEvent;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.view_new.media2.IjkVideoView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FindVideoListFragment extends BaseRefreshListFragment {
    private FindListAdapter adapter;
    /**
     * Sent with each list request and reset to 0 whenever the first page is requested.
     */
    private int pageOffset = 0;
    LinearLayoutManager layoutManager;
    IjkVideoView videoView;
    ImageView thumbImage, coverImage;
    /**
     * Adapter position of the row that videoView belongs to; it starts at 0, so the first
     * playVideoAt(0) call goes past the same-item branch only because videoView is still null.
     */
    int playingIndex;
    /**
     * True once the player has been released, so a later start on the same row must set the video
     * path first; every path that sets the path clears it again.
     */
    private boolean playerReleased;

    /**
     * Used only to delay revealing the video view after the player is prepared.
     */
    Handler handler = new Handler();

    @Override
    protected void loadData(final boolean isLoadMore, int currentIndex) {

        // currentIndex 0 marks the first page: rows are cleared and the offset is reset before the
        // request, so the reply is not appended to stale rows.
        if (currentIndex == 0) {
            pageOffset = 0;
            adapter.removeAll();
        }
        ApiClient.getInstance(mContext).getFindList(currentIndex, 20, pageOffset, this, new f<PageBean<FindEntity>>() {
            @Override
            public void onSuccess(Response<PageBean<FindEntity>> response) {
                try {
                    // isAdded keeps a reply that arrives after the fragment is detached from
                    // touching the adapter; a null body throws inside the try and is only printed.
                    if (response != null && isAdded()) {
                        List<FindEntity> list = response.body().getList();
                        if (list != null && !list.isEmpty()) {

                            // A fresh load clears again just before adding, so only this reply's
                            // items remain; an empty or null list leaves the adapter as it is.
                            if (!isLoadMore) {
                                adapter.removeAll();

                            }
                            adapter.addList(list);
                        }

                        // A next of -1 ends paging: the base class gets 0, 0 instead of the cursor
                        // and count. For example next 40 with count 20 gives
                        // onDataLoaded(isLoadMore, 40, 20).
                        if (response.body().getNext() != -1) {
                            onDataLoaded(isLoadMore, response.body().getNext(), response.body().getCount());
                        } else {
                            onDataLoaded(isLoadMore, 0, 0);
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorInfo(String code, String msg) {
                super.onErrorInfo(code, msg);
                setLoading(isLoadMore);
            }

            @Override
            public void onError(Response<PageBean<FindEntity>> response) {
                super.onError(response);
                setLoading(isLoadMore);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success as well as after either error callback, so every
                // request ends in onLoadComplete.
                onLoadComplete(isLoadMore);
            }
        });
    }

    @Override
    protected void initAdapter(final RecyclerView recyclerView) {
        // Registered before the adapter exists; all three onEventMessage handlers read the
        // adapter.
        EventBus.getDefault().register(this);
        adapter = new FindListAdapter(mContext, 1);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new com.yanzhenjie.recyclerview.widget.DefaultItemDecoration(ContextCompat.getColor(mContext, R.color.color_f9), mContext.getResources().getDisplayMetrics().widthPixels, com.scwang.smartrefresh.layout.old.d.c.a(8.0F)));
        recyclerView.setAdapter(adapter);
        // The first load starts only after the adapter and layout manager are set, because
        // loadData and playVideoAt both use them.
        refreshData();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Playback follows the first visible row when the list settles; any drag pauses
                // the current player so two rows never play while scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    playVideoAt(firstVisibleItem);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (videoView != null)
                        videoView.pause();
                }

            }
        });
    }

    public void playVideoAt(int position) {
        // Rejects -1, which the layout manager returns when no row is visible, and an empty or
        // missing list.
        if (position == -1 || adapter == null || adapter.getList() == null || adapter.getList().isEmpty() ||
                position > adapter.getList().size())
            return;
        // Same row: an already playing video is left alone, and a released player gets its path
        // back before start, provided the fragment is visible and the row still has a video.
        if (position == playingIndex && videoView != null) {
            if (videoView.isPlaying())
                return;
            if (playerReleased) {
                if (!getUserVisibleHint() || position >= adapter.getList().size()
                        || TextUtils.isEmpty(adapter.getList().get(position).getVideo()))
                    return;
                videoView.setVideoPath(adapter.getList().get(position).getVideo());
                playerReleased = false;
            }
            videoView.start();
            return;
        }
        // The index moves before the row view is looked up, so when the row is not laid out the
        // method returns with playingIndex changed but the old player untouched.
        playingIndex = position;
        View child = layoutManager.findViewByPosition(position);
        if (child == null)
            return;
        // The previous row's player is released and its images shown again; clearing its
        // completion listener stops the old row from replaying itself.
        if (videoView != null) {
            videoView.pause();
            videoView.releasePlayer();
            videoView.setVisibility(View.INVISIBLE);
            videoView.setOnCompletionListener(null);
            coverImage.setVisibility(View.VISIBLE);
            thumbImage.setVisibility(View.VISIBLE);
        }
        // A hidden fragment or a row without a video leaves the old row reset and nothing playing,
        // with videoView still pointing at the old row's view.
        if (!getUserVisibleHint() || TextUtils.isEmpty(adapter.getList().get(position).getVideo()))
            return;
        // The player and both images come from the row view itself, so these fields always refer
        // to views inside the row at playingIndex.
        videoView = (IjkVideoView) child.findViewById(R.id.ijk_player);
        thumbImage = (ImageView) child.findViewById(R.id.iv_thumb);
        coverImage = (ImageView) child.findViewById(R.id.iv_video);
        videoView.releasePlayer();
        videoView.setVideoPath(adapter.getList().get(position).getVideo());
        playerReleased = false;
        videoView.start();
        // Set after start(); the reveal waits for this callback.
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                iMediaPlayer.setAudioStreamType(-1);
                // Feed playback is always silent.
                iMediaPlayer.setVolume(0, 0);
                // The images stay on top for 200 ms after preparation before the video view is
                // shown; each view is null-checked because the fields can change before the
                // delayed task runs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoView != null)
                            videoView.setVisibility(View.VISIBLE);
                        if (thumbImage != null)
                            thumbImage.setVisibility(View.GONE);
                        if (coverImage != null)
                            coverImage.setVisibility(View.GONE);
                    }
                }, 200);
            }
        });

        // Completion replays the same position, so the video loops until another row takes over.
        videoView.setOnCompletionListener(iMediaPlayer -> replayVideoAt(position, iMediaPlayer));
        // An error clears the completion listener so a failed video is not reloaded; returning
        // false leaves the player's own error handling in place.
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                if (videoView != null)
                    videoView.setOnCompletionListener(null);
                return false;
            }
        });
    }

    private void replayVideoAt(final int position, IMediaPlayer iMediaPlayer) {

        // The bounds check runs against the list at completion time, since the list may have been
        // reloaded while the video played.
        if (position < adapter.getList().size() && adapter.getList().get(position).getVideo() != null) {
            videoView.setVideoPath(adapter.getList().get(position).getVideo());
            videoView.start();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // releasePlayer frees the player, which is why onResume, the visibility handler and
        // event 40 set the path again before starting.
        if (videoView != null) {
            videoView.pause();
            videoView.releasePlayer();
            playerReleased = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only when the fragment is visible and playingIndex still falls inside the list,
        // which may have shrunk while paused.
        if (videoView != null && getUserVisibleHint() && adapter.getList().size() > playingIndex && adapter.getList().get(playingIndex).getVideo() != null) {
            videoView.setVideoPath(adapter.getList().get(playingIndex).getVideo());
            playerReleased = false;
            videoView.start();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (videoView != null && adapter.getList().size() > playingIndex && adapter.getList().get(playingIndex).getVideo() != null) {
                videoView.setVideoPath(adapter.getList().get(playingIndex).getVideo());
                playerReleased = false;
                videoView.start();
            } else if (playingIndex == 0) {
                playVideoAt(0);
            }
        } else {
            if (videoView != null) {
                videoView.pause();
                videoView.releasePlayer();
                playerReleased = true;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_layout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage event) {
        // 50 reloads the list; 39, 41 and 42 release the player; 40 restarts the row at
        // playingIndex under the same checks as onResume.
        if (50 == event.getWhat()) {
            refreshData();
        } else if (41 == event.getWhat()
                || 39 == event.getWhat() || 42 == event.getWhat()) {
            if (videoView != null) {
                videoView.pause();
                videoView.releasePlayer();
                playerReleased = true;
            }
        } else if (40 == event.getWhat()) {
            if (videoView != null && getUserVisibleHint() && adapter.getList().size() > playingIndex && adapter.getList().get(playingIndex).getVideo() != null) {
                videoView.setVideoPath(adapter.getList().get(playingIndex).getVideo());
                playerReleased = false;
                videoView.start();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(FollowEvent event) {
        // Every loaded item by the same user name gets the new follow state, so several rows can
        // change from one event.
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (TextUtils.equals(adapter.getList().get(i).getUserInfo().getName(), event.userName)) {
                adapter.getList().get(i).getUserInfo().setFollowed(event.followed);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(LikeUpdateEvent event) {
        // Only type 1 updates are applied, and only when event.position is still inside the loaded
        // data.
        if (adapter.mData.size() > event.position && adapter.mData.get(event.position) != null) {
            if (event.type == 1) {
                adapter.mData.get(event.position).setLiked(event.liked);
                adapter.mData.get(event.position).setLikes(event.likes);
                adapter.mData.get(event.position).setReplies(event.replies);
                adapter.notifyDataSetChanged();
            }

        }
    }

}
