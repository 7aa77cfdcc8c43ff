/*
 * Drives one video cell of a waterfall list of OneToOneEntity records. onBindView caches the
 * player, thumbnail and status views, and bindItem fills text, icons and click handling, then
 * prepares a looping video when the entity has a URL. updatePlayback later plays or pauses
 * depending on whether the bound position is the first visible one. The cached views,
 * boundPosition and firstFrameRendered are single fields on the delegate, so each bind overwrites
 * them and the playback methods act on the most recently bound cell.
 */
package com.valvivio.video.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.valvivio.video.utils.BitmapUtil;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.thread.BackgroundExecutor;
import com.valvivio.video.view_new.media2.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PrivateChatWaterfallItem implements ItemViewDelegate {

    private IjkVideoView playerView;
    private ImageView thumbView;
    private ImageView playerStatusView;
    private Activity activity;
    private int boundPosition = 0;
    private boolean firstFrameRendered = false;
    private RecyclerView recyclerView;

    /**
     * The context is cast to Activity, so any other context throws ClassCastException; the
     * activity starts screens, shows toasts, supplies drawables and posts thumbnails to the UI
     * thread.
     */
    public PrivateChatWaterfallItem(Context context, RecyclerView recyclerView) {
        activity = (Activity) context;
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
        playerStatusView = (ImageView) holder.getView(R.id.item_private_chat_player_status);
    }

    @Override
    public void onBindData(final BaseViewHolder holder, Object item, int position) {
        bindItem(holder, (OneToOneEntity) item, position);
    }

    public void onViewRecycled() {
    }

    public void bindItem(final BaseViewHolder<OneToOneEntity> holder, final OneToOneEntity entity,
                         final int position) {

        // Kept so updatePlayback can later compare it with the first visible position.
        boundPosition = position;

        holder.loadImage(R.id.iv_user_photo, entity.getLogourl(), R.drawable.somebody);
        holder.loadImage(R.id.iv_no_video, entity.getLogourl(), R.drawable.somebody);
        holder.setText(R.id.item_private_chat_nickname, entity.getNickname());
        holder.setText(R.id.item_private_chat_location, entity.getLocation());
        // Tapping the avatar, the no-video image or the video area opens LiveWaitingCallActivity
        // with the entity's solo data under "data", unless the application reports a waiting
        // state, in which case only a toast appears.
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
        // No birthday leaves the age at 0; a negative age leaves the badge's old text untouched.
        if (!TextUtils.isEmpty(entity.getBirthday())) {
            age = TimeUtils.getAge(entity.getBirthday());
        }
        TextView ageView = (TextView) holder.getView(R.id.item_private_chat_age);
        // Only "male" picks the male icon and background; bounds must be set before
        // setCompoundDrawables because it draws with them.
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

        // Both state views get the same icon: 1 free, 3 busy, anything else cleared with resource
        // 0.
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
        // With a video URL, the thumbnail covers the player until the first frame renders, and the
        // no-video layout is hidden.
        if (!TextUtils.isEmpty(imageUrl)) {
            // 有视频
            thumbView.setVisibility(View.VISIBLE);
            loadThumbnail(imageUrl, thumbView);
            holder.setVisibility(R.id.fl_no_video_layout, View.GONE);
            holder.setVisibility(R.id.fl_video_layout, View.VISIBLE);

            playerView.setVideoPath(imageUrl);
            playerView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    return false;
                }
            });
            playerView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    iMediaPlayer.setLooping(true);
                    iMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                            switch (what) {
                                // The first-rendered-frame event sets firstFrameRendered and hides
                                // the thumbnail so the video shows through; every info event is
                                // reported as handled by returning true.
                                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                    firstFrameRendered = true;
                                    thumbView.setVisibility(View.GONE);
                                    break;
                            }
                            return true;
                        }
                    });

                    // Compares this bind's captured position with the first visible one; a -1 from
                    // getFirstVisiblePosition never matches, so nothing autostarts. startPlayback
                    // uses the playerView field, which holds the most recently bound player.
                    if (position == getFirstVisiblePosition()) {
                        startPlayback();
                    }
                }
            });

        } else {
            // 无视频
            holder.setVisibility(R.id.fl_no_video_layout, View.VISIBLE);
            holder.setVisibility(R.id.fl_video_layout, View.GONE);

            // Without a video, the cell's player is paused, stopped and released so the previous
            // entity's clip stops.
            if (playerView != null) {
                playerView.pause();
                playerView.stopPlayback();
                playerView.release(true);
            }
        }
    }

    private void loadThumbnail(final String videoUrl, final ImageView imageView) {
        // Extracting a frame from the video runs on BackgroundExecutor so it stays off the UI
        // thread; only setting the bitmap is posted back, since views must be touched on that
        // thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapUtil.createVideoThumbnail(videoUrl, BitmapUtil.MINI_KIND);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    public void releasePlayer() {
        // Acts only while the player is playing; an idle or already paused player is left as it
        // is.
        if (playerView != null && playerView.isPlaying()) {
            playerView.pause();
            playerView.stopPlayback();
        }
    }

    public void pausePlayback() {
        // Shows the thumbnail again over the paused video; does nothing when the player is not
        // playing.
        if (playerView != null && playerView.isPlaying()) {
            playerView.pause();
            if (thumbView != null) {
                thumbView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showPlayer() {
        if (playerView != null) {
            // Used once a frame has rendered, so the thumbnail is hidden at once because the video
            // surface already has content.
            playerView.resume();
            if (thumbView != null) {
                thumbView.setVisibility(View.GONE);
            }
        }
    }

    public void startPlayback() {
        if (playerView != null) {
            // Starting does not hide the thumbnail; that waits for the rendering-start event.
            playerView.start();
        }
    }

    public void updatePlayback() {
        if (playerView != null) {
            // Example: boundPosition 2 with first visible 2 calls showPlayer if a frame has
            // rendered, otherwise startPlayback; with first visible 3 it calls pausePlayback.
            if (boundPosition == getFirstVisiblePosition()) {
                if (firstFrameRendered) {
                    showPlayer();
                } else {
                    startPlayback();
                }
            } else {
                pausePlayback();
            }
        }
    }

    private int getFirstVisiblePosition() {
        // GridLayoutManager extends LinearLayoutManager and qualifies; a null RecyclerView or any
        // other layout manager yields -1, which no adapter position equals.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }

        return -1;
    }


}
