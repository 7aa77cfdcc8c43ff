/*
 * Shows a feed list that plays the video of the first visible row, muted, whenever scrolling
 * stops, and keeps that player in step with lifecycle, tab visibility and EventBus messages.
 * initAdapter registers with EventBus, builds the adapter and scroll listener and triggers the
 * first refresh; loadData fetches pages of 20 and reports the returned page's next value to
 * onDataLoaded. playVideoAt tears down the player of the previously playing row and binds
 * videoView, thumbView and coverView to the new row. Those three fields and currentPlayPosition
 * are shared by onPause, onResume, setUserVisibleHint and the event handlers, which pause, stop or
 * restart the current item.
 */
package com.valvivio.video.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoFeedFragment extends BaseRefreshListFragment {

    private FindListAdapter adapter;
    /**
     * Reset to 0 when nextid is 0 and sent as an extra argument with every getFindList request.
     */
    private int nextCursor = 0;
    LinearLayoutManager layoutManager;
    /**
     * Adapter position whose row owns videoView; it starts at 0, which lets setUserVisibleHint
     * fall back to playVideoAt(0) before any player is bound.
     */
    int currentPlayPosition;
    /**
     * videoView, thumbView and coverView always belong to the same row and are swapped together in
     * playVideoAt.
     */
    IjkVideoView videoView;
    ImageView thumbView;
    ImageView coverView;
    /**
     * Bound to the looper of the thread that creates the fragment; used to reveal the player 200
     * ms after it is prepared.
     */
    Handler handler = new Handler();

    @Override
    protected void loadData(boolean isLoadMore, int nextid) {
        // A nextid of 0 means a fresh load, so the adapter is emptied before the request; any
        // other value appends to the existing items.
        if (nextid == 0) {
            nextCursor = 0;
            adapter.removeAll();
        }
        ApiClient.getInstance(context).getFindList(nextid, 20, nextCursor, this, new f<PageBean<FindEntity>>() {
            @Override
            public void onSuccess(Response<PageBean<FindEntity>> response) {
                try {
                    // isAdded keeps a response that arrives after the fragment was detached from
                    // touching the adapter.
                    if (response != null && isAdded()) {
                        List<FindEntity> data = response.c().getList();
                        if (data != null && !data.isEmpty()) {
                            adapter.addList(data);
                        }
                        // A next value of -1 marks the last page and is reported as cursor 0 and
                        // count 0; e.g. next 40 with count 20 is passed on unchanged, while next
                        // -1 becomes (0, 0).
                        if (response.c().getNext() != -1) {
                            onDataLoaded(isLoadMore, response.c().getNext(), response.c().getCount());
                        } else {
                            onDataLoaded(isLoadMore, 0, 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Load completion is reported here, separately from the data handling in
                // onSuccess.
                onLoadComplete(isLoadMore);
            }

            @Override
            public void onError(Response<PageBean<FindEntity>> response) {
                super.onError(response);
                // On error only the loading state is reset; no items are added.
                setLoading(isLoadMore);
            }
        });
    }

    @Override
    protected void initAdapter(RecyclerView recyclerView) {
        // Registering here means the three @Subscribe handlers can run once the adapter exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        adapter = new FindListAdapter(context, 2);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The decoration takes its color from color_f9 and its width from the screen width in
        // pixels.
        recyclerView.addItemDecoration(new com.yanzhenjie.recyclerview.widget.DefaultItemDecoration(androidx.core.content.ContextCompat
                .getColor(this.context, R.color.color_f9),
                this.context.getResources().getDisplayMetrics().widthPixels,
                com.scwang.smartrefresh.layout.old.d.c.a(8.0F)));// 分区间隔框
        recyclerView.setAdapter(adapter);
        // The first load starts before the scroll listener is attached.
        refreshData();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state picks a row, so playback follows where a fling finally
                // stops; dragging pauses the current player and settling leaves it untouched.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    playVideoAt(firstVisible);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (videoView != null) {
                        videoView.pause();
                    }
                }
            }
        });
    }

    public void playVideoAt(int position) {
        // Rejects -1 (no visible item) and a missing or empty list.
        if (position == -1 || adapter == null || adapter.getList() == null || adapter.getList().isEmpty()
                || position > adapter.getList().size()) {
            return;
        }

        // Same row again: resume a paused player, or do nothing if it is already playing, without
        // rebinding views.
        if (position == currentPlayPosition && videoView != null) {
            if (videoView.isPlaying()) {
                return;
            }
            videoView.start();
            return;
        }
        // The position is recorded before the row lookup, so it changes even when the row has no
        // attached view and nothing gets played.
        currentPlayPosition = position;
        View itemView = layoutManager.findViewByPosition(position);
        if (itemView != null) {
            // The old player is stopped, released and hidden, and its completion listener cleared
            // so it cannot restart the old item; its cover and thumbnail are shown again.
            if (videoView != null) {
                    videoView.pause();
                    videoView.stopPlayback();
                    videoView.release(true);
                    videoView.setVisibility(View.INVISIBLE);
                    videoView.setOnCompletionListener(null);
                    coverView.setVisibility(View.VISIBLE);
                    thumbView.setVisibility(View.VISIBLE);
                }
            // A new player is bound only while the fragment is visible to the user and the item
            // has a non-empty video path.
            if (getUserVisibleHint() && !TextUtils.isEmpty(adapter.getList().get(position).getVideo())) {
                videoView = itemView.findViewById(R.id.ijk_player);
                thumbView = itemView.findViewById(R.id.iv_thumb);
                coverView = itemView.findViewById(R.id.iv_video);
                videoView.stopPlayback();
                videoView.release(true);
                videoView.setVideoPath(adapter.getList().get(position).getVideo());
                videoView.start();
                // Once prepared the player is muted, and 200 ms later the video view is shown and
                // the thumbnail and cover hidden, each checked for null first.
                videoView.setOnPreparedListener(mp -> {
                    mp.setAudioStreamType(-1);
                    mp.setVolume(0, 0);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (videoView != null) {
                                videoView.setVisibility(View.VISIBLE);
                            }
                            if (thumbView != null) {
                                thumbView.setVisibility(View.GONE);
                            }
                            if (coverView != null) {
                                coverView.setVisibility(View.GONE);
                            }
                        }
                    }, 200);
                });
                // Completion reloads the same item, so the row loops until another row is played
                // or an error clears this listener.
                videoView.setOnCompletionListener(iMediaPlayer -> restartVideo(position, iMediaPlayer));
                videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                    /**
                     * @return true if the error has been handled, false if not.
                     */
                    @Override
                    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                        // Clearing the completion listener stops the restartVideo loop after a
                        // playback error.
                        if (videoView != null) {
                            videoView.setOnCompletionListener(null);
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Reloads the path from the adapter instead of seeking, and does nothing if the list has
     * shrunk below the position or the item has no video.
     */
    private void restartVideo(int position, IMediaPlayer iMediaPlayer) {
        if (position < adapter.getList().size() && adapter.getList().get(position).getVideo() != null) {
            videoView.setVideoPath(adapter.getList().get(position).getVideo());
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and stopping here keeps a background fragment from playing; onResume sets the
        // path again and restarts.
        if (videoView != null) {
            videoView.pause();
            videoView.stopPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            if (getUserVisibleHint()) {
                // The bounds and null checks cover a list that was reloaded with fewer items after
                // currentPlayPosition was set.
                if (adapter.getList().size() <= currentPlayPosition) {
                    return;
                }
                if (adapter.getList().get(currentPlayPosition).getVideo() == null) {
                    return;
                }
                videoView.setVideoPath(adapter.getList().get(currentPlayPosition).getVideo());
                videoView.start();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible restarts the bound player at currentPlayPosition; if none is bound and
        // the position is still 0, the first row is played from scratch, and becoming hidden
        // pauses and stops.
        if (isVisibleToUser) {
            if (videoView != null && adapter.getList().size() > currentPlayPosition && adapter.getList().get(currentPlayPosition).getVideo() != null) {
                videoView.setVideoPath(adapter.getList().get(currentPlayPosition).getVideo());
                videoView.start();
            } else if (currentPlayPosition == 0) {
                playVideoAt(0);
            }
        } else {
            if (videoView != null) {
                videoView.pause();
                videoView.stopPlayback();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage message) {
        // Code 50 reloads the list; codes 40, 39 and 42 pause and stop playback; code 41 restarts
        // the current item only while the fragment is visible.
        if (50 == message.getWhat()) {
            refreshData();
        } else if (40 == message.getWhat() ||
                39 == message.getWhat()
                || 42 == message.getWhat()
        ) {
            if (videoView != null) {
                videoView.pause();
                videoView.stopPlayback();
            }
        } else if (41 == message.getWhat()) {
            if (videoView != null && getUserVisibleHint()) {
                if (adapter.getList().get(currentPlayPosition).getVideo() == null) {
                    return;
                }
                videoView.setVideoPath(adapter.getList().get(currentPlayPosition).getVideo());
                videoView.start();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(FollowEvent event) {
        // Every item whose author name matches is updated, since one user can appear in several
        // feed items; the whole list is then redrawn.
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (TextUtils.equals(adapter.getList().get(i).getUserInfo().getName(), event.userName)) {
                adapter.getList().get(i).getUserInfo().setFollowed(event.followed);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(LikeUpdateEvent event) {
        // Only type 2 events are applied, and only when the position is inside mData and its item
        // is non-null; liked state, like count and reply count are copied onto that item.
        if (adapter.mData.size() > event.position && adapter.mData.get(event.position) != null) {
            if (event.type == 2) {
                adapter.mData.get(event.position).setLiked(event.liked);
                adapter.mData.get(event.position).setLikes(event.likes);
                adapter.mData.get(event.position).setReplies(event.replies);
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_layout;
    }

}
