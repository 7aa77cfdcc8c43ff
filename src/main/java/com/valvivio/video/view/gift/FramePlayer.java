/*
 * Drives a self-reposting step on a main-thread handler: start resets the counters and shows the
 * first frame, and each showNext decodes one file, shows it and posts the next step frameInterval
 * ms later. When index passes the last frame, loops counts the pass and either calls onLoop and
 * starts over or calls onFinish and stops posting. Settings and frames stay in the shared instance
 * until they are changed, or until release clears the view, the listener and the frames.
 */
package com.valvivio.video.view.gift;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.valvivio.video.view.gift.action.GiftAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a gift's frame files one after another in an image view on the main thread, frameInterval
 * ms each, playTimes times over. One player is shared by the room's frame gifts.
 */
public class FramePlayer {

    public interface PlayListener {
        void onStart();

        /**
         * A pass over the frames ended and another begins; num passes are done.
         */
        void onLoop(int num);

        void onFinish();
    }

    private static FramePlayer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> frames = new ArrayList<>();
    private ImageView view;
    private PlayListener listener;
    private int frameInterval;
    private int displayMode;
    private int playTimes = 1;
    private int index;
    private int loops;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    public static synchronized FramePlayer getInstance() {
        if (instance == null) {
            instance = new FramePlayer();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void setFrameInterval(int frameInterval) {
        this.frameInterval = frameInterval;
    }

    public void setPlayTimes(int playTimes) {
        // Values below 1 become 1, so every start shows at least one full pass.
        this.playTimes = Math.max(1, playTimes);
    }

    /**
     * An entrance effect fills its strip; a gift keeps its frames' proportions.
     */
    public void setDisplayMode(int displayMode) {
        if (view != null) {
            view.setScaleType(scaleType(displayMode));
        }
        this.displayMode = displayMode;
    }

    private static ImageView.ScaleType scaleType(int displayMode) {
        return displayMode == GiftAction.DISPLAY_ENTRANCE ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER;
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    public void setFrames(ImageView view, List<String> frames) {
        this.view = view;
        view.setScaleType(scaleType(displayMode));
        this.frames.clear();
        this.frames.addAll(frames);
    }

    public void start() {
        // Drops a pending step so that a restart does not run two chains at once.
        handler.removeCallbacks(step);
        index = 0;
        loops = 0;
        if (listener != null) {
            listener.onStart();
        }
        showNext();
    }

    private void showNext() {
        if (view == null || frames.isEmpty()) {
            return;
        }
        // Example: 3 frames and playTimes 2 show indexes 0, 1, 2, then onLoop(1), then 0, 1, 2
        // again, then onFinish, with nothing more posted.
        if (index == frames.size()) {
            index = 0;
            loops++;
            // Held in a local because release, run from inside the callback, clears the field.
            PlayListener current = listener;
            if (loops >= playTimes) {
                if (current != null) {
                    current.onFinish();
                }
                return;
            }
            if (current != null) {
                current.onLoop(loops);
            }
            // The listener may have released the player.
            if (view == null) {
                return;
            }
        }
        Bitmap frame = BitmapFactory.decodeFile(frames.get(index++));
        // A file that fails to decode leaves the previous frame on screen, but its time slot still
        // passes.
        if (frame != null) {
            view.setImageBitmap(frame);
        }
        handler.postDelayed(step, frameInterval);
    }

    public void release() {
        handler.removeCallbacks(step);
        if (view != null) {
            // Clears the picture so the last frame is not left showing.
            view.setImageDrawable(null);
        }
        view = null;
        listener = null;
        frames.clear();
    }
}
