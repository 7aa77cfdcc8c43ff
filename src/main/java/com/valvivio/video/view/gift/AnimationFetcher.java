package com.valvivio.video.view.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.valvivio.video.view.gift.action.FrameGiftAction;
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.SpecialGiftAction;
import com.valvivio.video.view.gift.action.VideoGiftAction;

/**
 * Plays the gift animations of its sink one after another over the whole parent group, each as
 * many times as its repeat count: a picture gift flies in from the left, rests in the middle and
 * flies out to the right; a special gift's animated image shows over the whole area; a video gift
 * plays its video. An entrance effect (display type 1) shows its picture where its distances say,
 * with the user's nickname.
 */
public class AnimationFetcher extends GiftFetcher {

    private static final long SPECIAL_MS = 3000;
    private static final long ENTRANCE_MS = 3000;
    /**
     * A video that neither ends nor fails within this time is stopped, so the queue moves on.
     */
    private static final long VIDEO_LIMIT_MS = 15000;

    private final GiftCallback.AnimationSink sink;
    private FrameLayout stage;
    private boolean started;
    private boolean released;
    private boolean paused;
    private boolean playing;
    /**
     * Counts plays, so the end of a play that was cut short is not taken for the current one.
     */
    private int playId;
    private Animator currentAnimator;
    private VideoView currentVideo;

    private final Runnable bell = new Runnable() {
        @Override
        public void run() {
            mainHandler.post(pump);
        }
    };

    private final Runnable pump = new Runnable() {
        @Override
        public void run() {
            playNext();
        }
    };

    public AnimationFetcher(ViewGroup parent, GiftCallback.AnimationSink sink) {
        super(parent);
        this.sink = sink;
    }

    @Override
    public void start() {
        if (started || released) {
            return;
        }
        started = true;
        stage = new FrameLayout(parent.getContext());
        stage.setClickable(false);
        parent.addView(stage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        sink.addListener(bell);
        mainHandler.post(pump);
    }

    /**
     * Stops the animation on screen and holds the queue until resume.
     */
    public void pause() {
        paused = true;
        stopCurrent();
    }

    public void resume() {
        paused = false;
        mainHandler.post(pump);
    }

    /**
     * Starts on what is queued now, if nothing is playing.
     */
    public void flush() {
        playNext();
    }

    private void playNext() {
        if (!started || released || paused || playing) {
            return;
        }
        GiftAction action = sink.poll();
        if (action == null) {
            return;
        }
        playing = true;
        play(action, action.getRepeatCount(), ++playId);
    }

    private void play(final GiftAction action, final int timesLeft, final int id) {
        stage.removeAllViews();
        Runnable onEnd = new Runnable() {
            @Override
            public void run() {
                if (id != playId || released) {
                    return;
                }
                if (timesLeft > 1 && !paused) {
                    play(action, timesLeft - 1, id);
                } else {
                    finishPlay();
                }
            }
        };
        if (action.getDisplayType() == GiftAction.DISPLAY_ENTRANCE) {
            playEntrance(action, onEnd);
        } else if (action instanceof VideoGiftAction) {
            playVideo((VideoGiftAction) action, onEnd);
        } else if (action instanceof SpecialGiftAction) {
            playImage(((SpecialGiftAction) action).getImageUrl(), onEnd);
        } else if (action instanceof FrameGiftAction) {
            playFlight(((FrameGiftAction) action).getImageUrl(), onEnd);
        } else {
            finishPlay();
        }
    }

    private void finishPlay() {
        playing = false;
        currentAnimator = null;
        currentVideo = null;
        if (stage != null) {
            stage.removeAllViews();
        }
        sink.finishCurrent();
        mainHandler.post(pump);
    }

    private void stopCurrent() {
        if (!playing) {
            return;
        }
        // A new id makes the stopped play's end callbacks do nothing.
        playId++;
        mainHandler.removeCallbacksAndMessages(null);
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        if (currentVideo != null) {
            currentVideo.stopPlayback();
        }
        playing = false;
        currentAnimator = null;
        currentVideo = null;
        if (stage != null) {
            stage.removeAllViews();
        }
        sink.finishCurrent();
    }

    private ImageView addImage(String url, int width, int height, int gravity) {
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        stage.addView(image, new FrameLayout.LayoutParams(width, height, gravity));
        if (!TextUtils.isEmpty(url)) {
            Glide.with(image).load(url).into(image);
        }
        return image;
    }

    private void runAnimator(Animator animator, final Runnable onEnd) {
        currentAnimator = animator;
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    /**
     * The picture flies in from the left to the middle, rests and flies out to the right.
     */
    private void playFlight(String url, Runnable onEnd) {
        int size = dp(120);
        ImageView image = addImage(url, size, size, Gravity.CENTER_VERTICAL | Gravity.START);
        int stageWidth = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator in = ObjectAnimator.ofFloat(image, View.TRANSLATION_X, -size, (stageWidth - size) / 2f);
        in.setDuration(500);
        in.setInterpolator(new OvershootInterpolator());
        ObjectAnimator out = ObjectAnimator.ofFloat(image, View.TRANSLATION_X, (stageWidth - size) / 2f, stageWidth);
        out.setDuration(500);
        out.setStartDelay(500);
        out.setInterpolator(new AccelerateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(in, out);
        runAnimator(set, onEnd);
    }

    /**
     * The animated image fades in over the whole area, plays, and fades out.
     */
    private void playImage(String url, Runnable onEnd) {
        ImageView image = addImage(url, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        image.setAlpha(0f);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(image, View.ALPHA, 0f, 1f);
        fadeIn.setDuration(300);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(image, View.ALPHA, 1f, 0f);
        fadeOut.setDuration(300);
        fadeOut.setStartDelay(SPECIAL_MS - 600);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(fadeIn, fadeOut);
        runAnimator(set, onEnd);
    }

    private void playVideo(VideoGiftAction action, final Runnable onEnd) {
        Uri uri = action.getVideoUri(parent.getContext());
        if (uri == null) {
            onEnd.run();
            return;
        }
        VideoView video = new VideoView(parent.getContext());
        stage.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        currentVideo = video;
        final boolean[] ended = {false};
        final Runnable endOnce = new Runnable() {
            @Override
            public void run() {
                if (!ended[0]) {
                    ended[0] = true;
                    mainHandler.removeCallbacks(this);
                    onEnd.run();
                }
            }
        };
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                endOnce.run();
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                endOnce.run();
                return true;
            }
        });
        video.setVideoURI(uri);
        video.start();
        mainHandler.postDelayed(endOnce, VIDEO_LIMIT_MS);
    }

    /**
     * The entrance picture sits at its distances (dp) from the left, right and bottom, with the
     * nickname over it, then fades out.
     */
    private void playEntrance(GiftAction action, Runnable onEnd) {
        FrameLayout box = new FrameLayout(parent.getContext());
        FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(72), Gravity.BOTTOM);
        boxParams.leftMargin = dp(action.getDistanceLeft());
        boxParams.rightMargin = dp(action.getDistanceRight());
        boxParams.bottomMargin = dp(action.getDistanceBottom());
        stage.addView(box, boxParams);
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        box.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        String url = action.getGift() == null ? null
                : (action.isEntranceEffect() && !TextUtils.isEmpty(action.getGift().getGoodsAniUrl())
                ? action.getGift().getGoodsAniUrl() : action.getGift().getGoodsPicUrl());
        if (!TextUtils.isEmpty(url)) {
            Glide.with(image).load(url).into(image);
        }
        TextView name = new TextView(parent.getContext());
        name.setTextColor(Color.WHITE);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        name.setShadowLayer(3, 0, 1, Color.BLACK);
        name.setText(action.getNickname());
        FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        box.addView(name, nameParams);
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(box, View.TRANSLATION_X, parent.getResources().getDisplayMetrics().widthPixels, 0f);
        slideIn.setDuration(400);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(box, View.ALPHA, 1f, 0f);
        fadeOut.setDuration(400);
        fadeOut.setStartDelay(ENTRANCE_MS - 800);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(slideIn, fadeOut);
        runAnimator(set, onEnd);
    }

    @Override
    public void release() {
        stopCurrent();
        released = true;
        mainHandler.removeCallbacksAndMessages(null);
        sink.removeListener(bell);
        if (stage != null && stage.getParent() == parent) {
            parent.removeView(stage);
        }
        stage = null;
    }
}
