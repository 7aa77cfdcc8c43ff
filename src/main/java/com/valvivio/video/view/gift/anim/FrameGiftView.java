/*
 * Plays a frame-by-frame gift animation for NEWAUTOPLAY actions by collecting image files from the
 * action's frame directory and handing them to the shared FramePlayer. play stores the latch and
 * action, and prepareFrames reads play count, frame rate and canvas layout from the animation
 * parameters and configures the player. A runnable posted to the player then attaches the view,
 * sets the action's duration and starts playback. Player callbacks come back through
 * frameListener, and both onFinish and a loop after stop end in finish, which detaches the view,
 * releases the player and counts down the latch. Actions that are not SpecialGiftAction, or that
 * have no matching frames, finish at once.
 */
package com.valvivio.video.view.gift.anim;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.gift.GiftPlayer;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.view.gift.FramePlayer;
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.SpecialGiftAction;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.beans.AnimationParameters;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class FrameGiftView extends BaseGiftView {
    private Context context;
    private ImageView animView;
    private ViewGroup container;
    private int displayMode;
    /**
     * Set in prepareFrames as frameInterval * playTimes, then multiplied by playTimes again for
     * the action's duration: at 15 fps frameInterval is 66 ms, so with playTimes 2 this is 132 and
     * the action duration becomes 264.
     */
    private int totalDuration;
    private int frameInterval;
    private int playTimes;
    private int frameRate;
    private int containerWidth;
    private int containerHeight;
    private int frameWidth;
    private int frameHeight;
    private FrameLayout.LayoutParams layoutParams;
    private FramePlayer player;
    /**
     * stop only raises this flag, and it is read at loop boundaries, so a stop lets the current
     * loop run to its end.
     */
    private boolean stopped;
    /**
     * Counted down in finish's finally block, so it is released even when release throws.
     */
    private CountDownLatch latch;
    private GiftAction action;

    private FramePlayer.PlayListener frameListener;

    @Override
    protected boolean accepts(AnimType animType) {
        return animType == AnimType.NEWAUTOPLAY;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_new_frame_gift_layout;
    }

    @Override
    protected void bindView(ViewGroup container) {
        this.container = container;
        animView = (ImageView) container.findViewById(R.id.iv_anim);
    }

    public FrameGiftView(ViewGroup mRoot) {
        super(mRoot);
        context = mRoot.getContext();
        frameListener = new FramePlayer.PlayListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoop(int num) {
                if (playListener != null) {
                    playListener.onLoop(num);
                }
                // On each loop the count is recorded and GiftPlayer is paused and handed the
                // action again before the stop flag is checked, so a stopped gift still
                // re-dispatches once.
                currentAction.setLoopCount(num);
                GiftPlayer.pause();
                GiftPlayer.play(action);
                if (stopped) {
                    finish();
                }
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
    }

    @Override
    protected Animator createAnimator(ViewGroup root, ViewGroup view, GiftAction action) {
        return null;
    }

    @Override
    public void play(final GiftAction action, CountDownLatch latch) {
        this.latch = latch;
        this.action = action;
        // prepareFrames runs only for SpecialGiftAction, and it configures the player and layout
        // before the runnable is posted.
        if (action instanceof SpecialGiftAction && prepareFrames((SpecialGiftAction) action)) {
            player = FramePlayer.getInstance();
            player.post(new Runnable() {
                @Override
                public void run() {
                    // Cleared so that a stop left over from an earlier play does not end this one
                    // at its first loop.
                    stopped = false;
                    animView.setLayoutParams(layoutParams);
                    attachView(container);
                    currentAction = action;
                    action.setDuration(totalDuration * playTimes);
                    GiftPlayer.play(action);
                    startPlayback();
                }
            });
        } else {
            // Nothing was attached here, but release checks both the container's parent and the
            // player, so finishing is harmless.
            finish();
            if (action != null && action.needsNotify()) {
                EventBusMessage giftMessage = new EventBusMessage(45, action);
                EventBus.getDefault().post(giftMessage);
            }
        }
    }

    private void startPlayback() {
        // release clears player, so a finish that lands between post and run makes this a no-op
        // instead of a null dereference.
        if (player == null) {
            return;
        }
        player.start();
    }

    private boolean prepareFrames(SpecialGiftAction action) {
        // Parameters are read before the directory check, so playTimes, frameRate and layout are
        // updated even when this returns false.
        displayMode = action.getDisplayMode();
        File dir = action.getFrameDir();
        String key = getLayerKey(action.getAnimationParameters());
        playTimes = getPlayTimes(action.getAnimationParameters());
        frameRate = getFrameRate(action.getAnimationParameters());
        if (action.getAnimationParameters() != null) {
            applyCanvasLayout(action.getAnimationParameters());
        }
        // A first layer with an empty key also rejects the action here.
        if (dir == null || !dir.exists() || !dir.isDirectory() || TextUtils.isEmpty(key)) {
            return false;
        }
        File[] files = dir.listFiles();
        List<String> frames = new ArrayList<>();
        for (File e : files) {
            // Prefix match: with key "layer0", both "layer0_01.png" and "layer01.png" are taken.
            if (e.getName().startsWith(key)) {
                frames.add(e.getAbsolutePath());
            }
        }
        if (frames.size() > 0) {
            // frames play in file name order
            Collections.sort(frames, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            // getFrameRate never returns below 1, so this cannot divide by zero; integer division
            // makes 15 fps give 66 ms.
            frameInterval = 1000 / frameRate;
            totalDuration = frameInterval * playTimes;
            // The same shared player instance is configured here and started later from the posted
            // runnable.
            player = FramePlayer.getInstance();
            player.setFrameInterval(frameInterval);
            player.setPlayTimes(this.playTimes);
            player.setDisplayMode(this.displayMode);
            player.setListener(frameListener);
            player.setFrames(animView, frames);
            return true;
        }
        return false;
    }

    private String getLayerKey(AnimationParameters p) {
        String defLayerKey = "layer0";
        if (p != null && p.getLayers() != null && p.getLayers().size() > 0) {
            // Only the first layer's key is used; further layers are ignored.
            return p.getLayers().get(0).getKey();
        }
        return defLayerKey;
    }

    private int getPlayTimes(AnimationParameters p) {
        if (p != null) {
            // Zero, negative or missing values fall back to one play.
            return p.getPlayTimes() > 0 ? p.getPlayTimes() : 1;
        } else {
            return 1;
        }
    }

    private int getFrameRate(AnimationParameters p) {
        if (p != null) {
            // Zero, negative or missing values fall back to 15 fps.
            return p.getFrameRate() > 0 ? p.getFrameRate() : 15;
        } else {
            return 15;
        }
    }

    /**
     * Sizes and positions are fractions of the root's measured size, so an unmeasured root gives
     * zero dimensions. Example: root 1080x1920, relative width 0.5 and aspect ratio 1.5 give a
     * 540x810 frame, since the ratio is height over width.
     */
    private void applyCanvasLayout(AnimationParameters p) {
        double sizeWidth = p.getCanvas().getSize().getRelativeWidth();
        double sizeHeight = p.getCanvas().getSize().getRelativeHeight();
        double sizeAspectRatio = p.getCanvas().getSize().getAspectRatio();
        double anchorX = p.getCanvas().getPosition().getAnchorPointX();
        double anchorY = p.getCanvas().getPosition().getAnchorPointY();
        double positionX = p.getCanvas().getPosition().getX();
        double positionY = p.getCanvas().getPosition().getY();

        containerWidth = rootGroup.getMeasuredWidth();
        containerHeight = rootGroup.getMeasuredHeight();

        if (sizeWidth > 0 && sizeHeight > 0) {
            frameWidth = (int) (sizeWidth * containerWidth);
            frameHeight = (int) (sizeHeight * containerHeight);
        } else if (sizeWidth > 0 && sizeAspectRatio > 0) {
            frameWidth = (int) (sizeWidth * containerWidth);
            frameHeight = (int) (frameWidth * sizeAspectRatio);
        } else if (sizeHeight > 0 && sizeAspectRatio > 0) {
            frameHeight = (int) (sizeHeight * containerHeight);
            frameWidth = (int) (frameHeight / sizeAspectRatio);
        } else {
            frameWidth = containerWidth;
            frameHeight = containerHeight;
        }
        layoutParams = new FrameLayout.LayoutParams(frameWidth, frameHeight);
        // A dimension equal to the container becomes MATCH_PARENT so it keeps filling the parent
        // if the parent resizes.
        if (frameWidth == containerWidth && frameHeight == containerHeight) {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else if (frameWidth == containerWidth) {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        } else if (frameHeight == containerHeight) {
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = frameWidth;
            layoutParams.height = frameHeight;
        }
        // The anchor is the fraction of the frame placed at the position: positionX 0.5, anchorX
        // 0.5, container 1080 and frame 540 give 540 - 270 = 270, centring the frame.
        int marginLeft = (int) (positionX * containerWidth - anchorX * frameWidth);
        int marginTop = (int) (positionY * containerHeight - anchorY * frameHeight);
        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = marginTop;
    }

    @Override
    public void stop() {
        // Takes effect at the next loop callback, where finish is called.
        this.stopped = true;
    }

    @Override
    public void finish() {
        try {
            release();
        } finally {
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    public void release() {
        // Removed only when attached, so finishing twice or before attach does nothing here.
        if (container != null && container.getParent() != null) {
            rootGroup.removeView(container);
        }
        if (player != null) {
            player.release();
            // Dropping the reference makes a pending startPlayback skip the start.
            player = null;
        }
    }

    @Override
    public GiftAction getAction() {
        LogUtils.log("Worker getAction", "mAction== " + currentAction);
        return currentAction;
    }
}
