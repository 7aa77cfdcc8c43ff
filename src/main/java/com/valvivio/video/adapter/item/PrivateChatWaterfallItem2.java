/*
 * Drives one video cell of a waterfall list shown inside FootheelsMainActivity. bindItem fills the
 * profile fields in white text, and when the entity has a video URL it prepares the player behind
 * a thumbnail and shows a play/pause button whose tag records the icon it shows. Playback
 * autostarts only while activity.isCurrentTab() is true and the cell is first visible, or is
 * position 1 while position 0 is first visible; updatePlayback applies the same rule later and
 * otherwise pauses. The view fields, boundPosition and firstFrameRendered are overwritten on every
 * bind, so the playback methods act on the most recently bound cell.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.mvp.activity.FootheelsMainActivity;
import com.valvivio.video.utils.BitmapUtil;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.thread.BackgroundExecutor;
import com.valvivio.video.view_new.media2.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PrivateChatWaterfallItem2 implements ItemViewDelegate {

    private ImageView thumbView;
    private ImageView playButton;
    private ImageView noVideoView;
    private IjkVideoView playerView;
    private FootheelsMainActivity activity;
    private int boundPosition = 0;
    private boolean firstFrameRendered = false;
    private RecyclerView recyclerView;

    public PrivateChatWaterfallItem2(Context context, RecyclerView recyclerView) {
        // The cast is needed because isCurrentTab() is read from this activity; any other context
        // throws ClassCastException.
        activity = (FootheelsMainActivity) context;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_private_chat_waterfall_layout;
    }

    @Override
    public void onBindView(BaseViewHolder holder) {
        playerView = (IjkVideoView) holder.getView(R.id.item_private_chat_player);
        thumbView = (ImageView) holder.getView(R.id.iv_video_thumb);
        playButton = (ImageView) holder.getView(R.id.item_private_chat_player_status);
        noVideoView = (ImageView) holder.getView(R.id.iv_no_video);
    }

    @Override
    public void onBindData(final BaseViewHolder holder, Object item, int position) {
        bindItem(holder, (OneToOneEntity) item, position);
    }

    public void onViewRecycled() {
    }

    public void bindItem(final BaseViewHolder<OneToOneEntity> holder, final OneToOneEntity entity,
                         final int position) {

        boundPosition = position;

        holder.loadImage(R.id.iv_user_photo, entity.getLogourl(), R.drawable.somebody);
        holder.loadImage(R.id.iv_no_video, entity.getLogourl(), R.drawable.ic_round_error);
        holder.setText(R.id.item_private_chat_nickname, entity.getNickname());
        holder.setText(R.id.item_private_chat_location, entity.getLocation());
        holder.setTextColor(R.id.item_private_chat_nickname, Color.WHITE);
        holder.setTextColor(R.id.item_private_chat_location, Color.WHITE);
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!YZBApplication.getInstance().isWaiting()) {
                    Intent intent = new Intent(activity, LiveWaitingCallActivity.class);
                    intent.putExtra("data", entity.getSoloEntity());
                    activity.startActivity(intent);
                } else {
                    ToastUtils.show(activity, R.string.is_waiting_cant_solo);
                }
            }
        };
        holder.getView(R.id.iv_user_photo).setOnClickListener(clickListener);
        holder.getView(R.id.iv_no_video).setOnClickListener(clickListener);
        holder.getView(R.id.fl_video_layout).setOnClickListener(clickListener);

        // 年龄性别
        int age = 0;
        if (!TextUtils.isEmpty(entity.getBirthday())) {
            age = TimeUtils.getAge(entity.getBirthday());
        }
        TextView ageView = (TextView) holder.getView(R.id.item_private_chat_age);
        if (TextUtils.equals("male", entity.getGender())) {
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.icon_sex_man_samall);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ageView.setBackgroundResource(R.drawable.shape_private_chat_item_male);
                ageView.setCompoundDrawables(drawable, null, null, null);
            }

            if (age >= 0) {
                ageView.setText(String.valueOf(age));
            }
        } else {
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.icon_sex_woman_samall);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ageView.setBackgroundResource(R.drawable.shape_private_chat_item_female);
                ageView.setCompoundDrawables(drawable, null, null, null);
            }

            if (age >= 0) {
                ageView.setText(String.valueOf(age));
            }
        }

        if (entity.getStatus() == 1) {
            holder.setImageRes(R.id.item_private_chat_state, R.drawable.icon_private_state_free);
            holder.setImageRes(R.id.item_private_chat_state_other, R.drawable.icon_private_state_free);
        } else if (entity.getStatus() == 3) {
            holder.setImageRes(R.id.item_private_chat_state, R.drawable.icon_private_state_busy);
            holder.setImageRes(R.id.item_private_chat_state_other, R.drawable.icon_private_state_busy);
        } else {
            holder.setImageRes(R.id.item_private_chat_state, 0);
            holder.setImageRes(R.id.item_private_chat_state_other, 0);
        }

        final String imageUrl = entity.getImage_url();
        // The button is hidden first, so a cell without video never shows it; the video branch
        // makes it visible again.
        playButton.setVisibility(View.GONE);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the drawable id last put on the button, since an ImageView cannot
                // report its resource: the play icon means the next tap starts, the pause icon
                // means it pauses.
                if ((int) playButton.getTag() == R.drawable.ic_private_chat_play) {
                    startPlayback();
                } else {
                    pausePlayback();
                }
            }
        });
        if (!TextUtils.isEmpty(imageUrl)) {
            // 有视频
            thumbView.setVisibility(View.VISIBLE);
            loadThumbnail(imageUrl, thumbView);
            holder.setVisibility(R.id.fl_no_video_layout, View.GONE);
            holder.setVisibility(R.id.fl_video_layout, View.VISIBLE);

            // The button is shown with the play icon and a matching tag, so the first tap starts
            // playback.
            playerView.setVideoPath(imageUrl);
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.drawable.ic_private_chat_play);
            playButton.setTag(R.drawable.ic_private_chat_play);

            playerView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    return false;
                }
            });

            // Instead of looping, completion reloads this bind's URL and starts again, replaying
            // the clip on the player the field holds at that time.
            playerView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    playerView.setVideoPath(imageUrl);
                    playerView.start();
                }
            });

            playerView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // The rendering-start event sets firstFrameRendered and hides the thumbnail;
                    // returning true reports each info event as handled.
                    iMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                            switch (what) {
                                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                    firstFrameRendered = true;
                                    thumbView.setVisibility(View.GONE);
                                    break;
                            }
                            return true;
                        }
                    });

                    // Example: at the top of the list the first visible position is 0, so position
                    // 0 starts through the second test and position 1 through the first; with
                    // first visible 4, only position 4 starts. Nothing starts while another tab is
                    // current.
                    if (activity.isCurrentTab()) {
                        if (position == 1 && getFirstVisiblePosition() == 0) {
                            startPlayback();
                        } else if (position == getFirstVisiblePosition()) {
                            startPlayback();
                        }
                    }
                }
            });

        } else {
            // 无视频
            holder.setVisibility(R.id.fl_no_video_layout, View.VISIBLE);
            holder.setVisibility(R.id.fl_video_layout, View.GONE);

            // Without a video the player is paused, stopped and released, and the button gets the
            // play icon even though it stays hidden.
            if (playerView != null) {
                playerView.pause();
                playerView.stopPlayback();
                playerView.release(true);
                playButton.setImageResource(R.drawable.ic_private_chat_play);
            }
        }
        LogUtils.log("PrivateChatWaterfallAdapterItem2", imageUrl + "--------" + playButton.getVisibility());
    }

    private void loadThumbnail(final String videoUrl, final ImageView imageView) {
        // The URL is stored on the view under the iv_video_thumb key, and the UI-thread callback
        // sets the bitmap only if the tag still equals it. Example: binding URL A and then URL B
        // to a reused view drops A's late bitmap.
        imageView.setTag(R.id.iv_video_thumb, videoUrl);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapUtil.createVideoThumbnail(videoUrl, BitmapUtil.MINI_KIND);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (videoUrl.equals(imageView.getTag(R.id.iv_video_thumb))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public void releasePlayer() {
        // Clearing firstFrameRendered makes the next updatePlayback call startPlayback rather than
        // resumePlayback; the button and thumbnail are not touched.
        firstFrameRendered = false;
        if (playerView != null) {
            playerView.pause();
            playerView.stopPlayback();
        }
    }

    public void pausePlayback() {
        if (playerView != null) {
            // Pauses even when not playing, resets the button's icon and tag together to play, and
            // shows the thumbnail over the paused frame.
            playerView.pause();
            if (playButton != null) {
                playButton.setImageResource(R.drawable.ic_private_chat_play);
                playButton.setTag(R.drawable.ic_private_chat_play);
            }

            if (thumbView != null) {
                thumbView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void resumePlayback() {
        if (playerView != null) {
            // Used after a frame has rendered, so the thumbnail is hidden at once and the button
            // switches to pause.
            playerView.start();
            if (playButton != null) {
                playButton.setImageResource(R.drawable.ic_private_chat_pause);
                playButton.setTag(R.drawable.ic_private_chat_pause);
            }

            if (thumbView != null) {
                thumbView.setVisibility(View.GONE);
            }
        }
    }

    public void startPlayback() {
        if (playerView != null) {
            if (playButton != null) {
                // The button switches to pause before start(); the thumbnail stays until the
                // rendering-start event hides it.
                playButton.setImageResource(R.drawable.ic_private_chat_pause);
                playButton.setTag(R.drawable.ic_private_chat_pause);
            }
            playerView.start();
        }
    }

    public void updatePlayback() {
        // Example: on the current tab, boundPosition 1 with first visible 0 resumes or starts,
        // boundPosition 5 with first visible 5 does the same, and boundPosition 2 with first
        // visible 0 pauses. Off the current tab it always pauses, and pausePlayback does nothing
        // when playerView is null.
        if (activity.isCurrentTab()) {
            if (playerView != null) {
                if (boundPosition == 1 && getFirstVisiblePosition() == 0) {
                    if (firstFrameRendered) {
                        resumePlayback();
                    } else {
                        startPlayback();
                    }
                } else if (boundPosition == getFirstVisiblePosition()) {
                    if (firstFrameRendered) {
                        resumePlayback();
                    } else {
                        startPlayback();
                    }
                } else {
                    pausePlayback();
                }
            }
        } else {
            pausePlayback();
        }
    }

    private int getFirstVisiblePosition() {
        // A null RecyclerView or a layout manager that is not a LinearLayoutManager gives -1,
        // which matches no position and fails the position-1 test, so nothing autostarts and
        // updatePlayback pauses.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }

        return -1;
    }

}
