/*
 * Runs a one-at-a-time play loop on the main thread: the sink's bell posts pump, and pump calls
 * playNext, which takes the next action only when the fetcher is started, not released, not paused
 * and not already playing. play chooses the view by the action's class and gives it an end
 * callback that replays until the repeat count is used up, then calls finishPlay, which frees the
 * sink's slot and posts pump again. playId tags each play, so ends that arrive after a stop are
 * dropped. start adds a full-size stage to the parent and builds the gift views on it.
 */
package com.valvivio.video.view.gift;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.valvivio.video.activity_new.gift.GiftPlayer;
import com.valvivio.video.utils.thread.BackgroundExecutor;
import com.valvivio.video.view.gift.action.FrameGiftAction;
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.SpecialGiftAction;
import com.valvivio.video.view.gift.action.VideoGiftAction;
import com.valvivio.video.view.gift.anim.BaseGiftView;
import com.valvivio.video.view.gift.anim.FrameGiftView;
import com.valvivio.video.view.gift.anim.NormalGiftView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Plays the gift animations of its sink one after another over the whole parent group, each as
 * many times as its repeat count: a picture gift in the NormalGiftView, a special gift's frames (and
 * an entrance effect's) in the FrameGiftView, a video gift in a video view.
 */
public class AnimationFetcher extends GiftFetcher {

    /**
     * A play that neither ends nor fails within this time is stopped, so the queue moves on.
     */
    private static final long PLAY_LIMIT_MS = 15000;

    private final GiftCallback.AnimationSink sink;
    private FrameLayout stage;
    private NormalGiftView normalView;
    private FrameGiftView frameView;
    private BaseGiftView currentView;
    private boolean started;
    private boolean released;
    private boolean paused;
    private boolean playing;
    /**
     * Counts plays, so the end of a play that was cut short is not taken for the current one.
     */
    private int playId;
    private VideoView currentVideo;

    /**
     * The sink runs this on the thread that queued the action, so it only posts pump to the main
     * thread.
     */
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
        normalView = new NormalGiftView(stage);
        frameView = new FrameGiftView(stage);
        sink.addListener(bell);
        // Posted rather than called, so actions queued before start are still picked up.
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
        // The play cut short by pause is not replayed, because stopCurrent already gave up its
        // action.
        mainHandler.post(pump);
    }

    /**
     * Starts on what is queued now, if nothing is playing.
     */
    public void flush() {
        // Runs playNext on the caller's thread at once instead of posting it.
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
        Runnable onEnd = new Runnable() {
            @Override
            public void run() {
                if (id != playId || released) {
                    return;
                }
                // Example: a repeat count of 3 plays with timesLeft 3, 2 and 1, then finishes; a
                // count of 0 or 1 plays once.
                if (timesLeft > 1 && !paused) {
                    play(action, timesLeft - 1, id);
                } else {
                    finishPlay();
                }
            }
        };
        if (action instanceof VideoGiftAction) {
            GiftPlayer.play(action);
            playVideo((VideoGiftAction) action, onEnd);
        } else if (action instanceof SpecialGiftAction) {
            playView(frameView, action, onEnd);
        } else if (action instanceof FrameGiftAction) {
            playView(normalView, action, onEnd);
        } else {
            // An action of any other class is dropped and the loop moves on.
            finishPlay();
        }
    }

    /**
     * The view plays the action; its end (or the time limit) is taken on the main thread.
     */
    private void playView(final BaseGiftView view, GiftAction action, final Runnable onEnd) {
        currentView = view;
        // Captured so that a timeout stops the view only if this play is still current.
        final int id = playId;
        final CountDownLatch latch = new CountDownLatch(1);
        // A background thread waits up to PLAY_LIMIT_MS for the latch that view.play receives,
        // then posts the end to the main thread whether or not the latch was counted down.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean ended = false;
                try {
                    ended = latch.await(PLAY_LIMIT_MS, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // An interrupt counts as a timeout, since ended stays false.
                    Thread.currentThread().interrupt();
                }
                final boolean timedOut = !ended;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (timedOut && id == playId && !released) {
                            view.stop();
                            view.finish();
                        }
                        // onEnd runs after a timeout too, and does its own id check.
                        onEnd.run();
                    }
                });
            }
        });
        view.play(action, latch);
    }

    private void finishPlay() {
        playing = false;
        currentView = null;
        removeVideo();
        // Frees the sink's slot so that getLoad and isHandling stop counting this action.
        sink.finishCurrent();
        mainHandler.post(pump);
    }

    private void stopCurrent() {
        if (!playing) {
            return;
        }
        // A new id makes the stopped play's end callbacks do nothing.
        playId++;
        // Drops this fetcher's pending pump, end and video time-limit posts; ends that a waiting
        // thread posts later are caught by the id check instead.
        mainHandler.removeCallbacksAndMessages(null);
        if (currentView != null) {
            currentView.stop();
            currentView.finish();
        }
        playing = false;
        currentView = null;
        removeVideo();
        // Unlike finishPlay, no pump is posted, so nothing starts until something posts one again.
        sink.finishCurrent();
    }

    private void removeVideo() {
        if (currentVideo != null) {
            currentVideo.stopPlayback();
            stage.removeView(currentVideo);
            currentVideo = null;
        }
    }

    private void playVideo(VideoGiftAction action, final Runnable onEnd) {
        Uri uri = action.getVideoUri(parent.getContext());
        // Without a URI the pass ends at once.
        if (uri == null) {
            onEnd.run();
            return;
        }
        removeVideo();
        VideoView video = new VideoView(parent.getContext());
        stage.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        currentVideo = video;
        final boolean[] ended = {false};
        // Completion, error and the time limit all end through here; the first one removes the
        // pending limit and runs onEnd, and any later ones do nothing.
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
                // Returning true marks the error as handled, so VideoView does not also report
                // completion.
                return true;
            }
        });
        video.setVideoURI(uri);
        video.start();
        mainHandler.postDelayed(endOnce, PLAY_LIMIT_MS);
    }

    @Override
    public void release() {
        stopCurrent();
        released = true;
        // Also needed when nothing was playing and stopCurrent returned early.
        mainHandler.removeCallbacksAndMessages(null);
        sink.removeListener(bell);
        GiftPlayer.release();
        // The stage is removed only while it is still the parent's child; it is null if start
        // never ran.
        if (stage != null && stage.getParent() == parent) {
            parent.removeView(stage);
        }
        stage = null;
    }
}
