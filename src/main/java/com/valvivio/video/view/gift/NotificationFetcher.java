package com.valvivio.video.view.gift;

import android.view.ViewGroup;

import com.valvivio.video.utils.thread.BackgroundExecutor;
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.GiftActionEvent;
import com.valvivio.video.view.gift.anim.NotificationGiftView;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * One lane of sender banners (a NotificationGiftView): the banner slides in with the sender, the
 * gift and the count of the run, counts up as the run's events come, and slides out after the last
 * one. The TOP lane sits above the BOTTOM lane. When a run's last event has shown, the listener (if
 * any) gets it.
 */
public class NotificationFetcher extends GiftFetcher {

    public enum Type {
        TOP,
        BOTTOM
    }

    /**
     * The longest a step of a run is waited for; the last step's banner may still be sliding out.
     */
    private static final long STEP_LIMIT_MS = 1000;

    private final Type type;
    private final WeakReference<Action1<GiftActionEvent>> actionListener;
    private final GiftCallback.NotificationSink sink;

    private NotificationGiftView banner;

    private boolean started;
    private boolean released;
    private boolean paused;
    private boolean stepping;

    private final Runnable bell = new Runnable() {
        @Override
        public void run() {
            mainHandler.post(pump);
        }
    };

    private final Runnable pump = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    public NotificationFetcher(ViewGroup parent, Type type, WeakReference<Action1<GiftActionEvent>> actionListener,
                               GiftCallback.NotificationSink sink) {
        super(parent);
        this.type = type;
        this.actionListener = actionListener;
        this.sink = sink;
    }

    @Override
    public void start() {
        if (started || released) {
            return;
        }
        started = true;
        banner = new NotificationGiftView(parent, false);
        banner.setBottomRaised(type == Type.BOTTOM);
        sink.addListener(bell);
        mainHandler.post(pump);
    }

    /**
     * While paused, events wait in the sink; they are shown once the lane is unpaused.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            mainHandler.post(pump);
        }
    }

    private void showNext() {
        if (!started || released || paused || stepping) {
            return;
        }
        GiftAction action = sink.poll();
        if (action == null) {
            return;
        }
        if (!(action instanceof GiftActionEvent)) {
            sink.finishCurrent();
            mainHandler.post(pump);
            return;
        }
        final GiftActionEvent event = (GiftActionEvent) action;
        stepping = true;
        final CountDownLatch latch = new CountDownLatch(1);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await(STEP_LIMIT_MS, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        stepDone(event);
                    }
                });
            }
        });
        banner.play(event, latch);
    }

    private void stepDone(GiftActionEvent event) {
        if (released) {
            return;
        }
        stepping = false;
        sink.finishCurrent();
        if (event.isLast()) {
            notifyRunEnd(event);
        }
        showNext();
    }

    private void notifyRunEnd(GiftActionEvent event) {
        if (actionListener == null) {
            return;
        }
        Action1<GiftActionEvent> listener = actionListener.get();
        if (listener != null) {
            listener.call(event);
        }
    }

    @Override
    public void release() {
        released = true;
        mainHandler.removeCallbacksAndMessages(null);
        sink.removeListener(bell);
        if (banner != null) {
            banner.hideView();
        }
        banner = null;
    }
}
