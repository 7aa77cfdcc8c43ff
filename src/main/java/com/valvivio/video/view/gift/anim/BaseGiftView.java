package com.valvivio.video.view.gift.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valvivio.video.view.gift.FramePlayer;
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.type.AnimType;

import java.util.concurrent.CountDownLatch;

/**
 * A view of the gift area that plays gift actions of its kinds, one at a time: its layout is
 * inflated into the root group, and each action plays the animator the subclass makes for it. The
 * latch given to play is counted down when the action is done, for whoever waits on it.
 */
public abstract class BaseGiftView {

    protected final ViewGroup rootGroup;
    /**
     * The inflated layout, laid out for the root group.
     */
    protected ViewGroup rootView;
    protected GiftAction currentAction;
    protected FramePlayer.PlayListener playListener;
    private CountDownLatch latch;
    private Animator animator;

    private final Animator.AnimatorListener endListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            animation.removeListener(this);
            finish();
        }
    };

    protected BaseGiftView(ViewGroup root) {
        rootGroup = root;
        setupView();
    }

    protected abstract boolean accepts(AnimType animType);

    protected abstract int getLayoutId();

    protected abstract void bindView(ViewGroup view);

    /**
     * The animator that plays the action in view; null when there is nothing to play.
     */
    protected abstract Animator createAnimator(ViewGroup root, ViewGroup view, GiftAction action);

    protected void setupView() {
        rootView = (ViewGroup) LayoutInflater.from(rootGroup.getContext()).inflate(getLayoutId(), rootGroup, false);
        bindView(rootView);
    }

    protected void attachView(ViewGroup view) {
        if (view.getParent() == null) {
            rootGroup.addView(view);
        }
    }

    public void play(GiftAction action, CountDownLatch latch) {
        this.latch = latch;
        currentAction = action;
        animator = action != null && accepts(action.getAnimType()) ? createAnimator(rootGroup, rootView, action) : null;
        if (animator == null) {
            finish();
            return;
        }
        animator.addListener(endListener);
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.end();
        }
    }

    public void finish() {
        if (latch != null) {
            latch.countDown();
        }
    }

    public GiftAction getAction() {
        return currentAction;
    }
}
