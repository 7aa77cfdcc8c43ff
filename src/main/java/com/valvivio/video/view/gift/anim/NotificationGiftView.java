/*
 * Shows NOTIFICATION and EMOJI gifts as a banner with avatar, gift image, sender name, description
 * and a digit counter. Each createAnimator call fills the banner from the event. It slides the
 * banner in from the left if it is not shown and starts the slide-out when the event is the last
 * one. It then returns a scale-and-fade of the counter for the caller to run. The three animators
 * are built once and reused, and their listeners keep slideInIdle and slideOutIdle so that finish
 * runs the base finish only when no slide is running.
 */
package com.valvivio.video.view.gift.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ccvideo.R;
import com.valvivio.video.utils.DimenUtils;
import com.valvivio.video.view.ScrollNumberImageView;
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.GiftActionEvent;
import com.valvivio.video.view.gift.action.type.AnimType;

import java.util.ArrayList;
import java.util.List;

public class NotificationGiftView extends BaseGiftView {
    private TextView indexView;
    private TextView nameView;
    private TextView descView;
    AnimatorSet slideInAnimator;
    Animator slideOutAnimator;
    private ImageView avatarView;
    private ImageView giftView;
    private ScrollNumberImageView numberView;
    Animator scaleAnimator;
    /**
     * Adds a dimension-based bottom margin in bindView and 50 dp extra in setBottomRaised.
     */
    private boolean pipeMode = false;

    /**
     * False from the start to the end of the slide-in; slideOutIdle works the same way for the
     * slide-out.
     */
    boolean slideInIdle = true;
    boolean slideOutIdle = true;

    private boolean bottomRaised = false;

    class EmptyAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

    }

    public NotificationGiftView(ViewGroup mRoot, boolean pipeMode) {
        super(mRoot);
        this.pipeMode = pipeMode;
        // Added in digit order, so position i holds the drawable for digit i; field initializers
        // have already created the list by this point.
        digitDrawables.add(R.drawable.gift_number_0);
        digitDrawables.add(R.drawable.gift_number_1);
        digitDrawables.add(R.drawable.gift_number_2);
        digitDrawables.add(R.drawable.gift_number_3);
        digitDrawables.add(R.drawable.gift_number_4);
        digitDrawables.add(R.drawable.gift_number_5);
        digitDrawables.add(R.drawable.gift_number_6);
        digitDrawables.add(R.drawable.gift_number_7);
        digitDrawables.add(R.drawable.gift_number_8);
        digitDrawables.add(R.drawable.gift_number_9);
        initView();
    }

    private void initView() {
        // setupView is overridden below to do nothing, so the base setup is reached only through
        // this explicit call, after pipeMode has been assigned.
        super.setupView();
    }

    @Override
    protected boolean accepts(AnimType animType) {
        return animType == AnimType.NOTIFICATION || animType == AnimType.EMOJI;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_gift_notification;
    }

    @Override
    protected void setupView() {
    }

    @Override
    protected void bindView(ViewGroup view) {
        if (pipeMode) {
            // The inflated layout must carry FrameLayout.LayoutParams or this cast throws.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.bottomMargin = view.getResources().getDimensionPixelSize(R.dimen.live_gift_pipe_bottom);
            view.setLayoutParams(lp);
        }
        attachView(view);
        avatarView = (ImageView) view.findViewById(R.id.avatar_iv);
        giftView = (ImageView) view.findViewById(R.id.gift_iv);
        indexView = (TextView) view.findViewById(R.id.index_tv);
        nameView = (TextView) view.findViewById(R.id.name_tv);
        descView = (TextView) view.findViewById(R.id.tv_gift);
        numberView = (ScrollNumberImageView) view.findViewById(R.id.gift_number);
    }

    @Override
    protected Animator createAnimator(ViewGroup root, ViewGroup view, GiftAction action) {
        GiftActionEvent event = (GiftActionEvent) action;
        bindGift(event);
        // Shadows the field, but getScaleAnimator returns the field's single instance.
        Animator scaleAnimator = getScaleAnimator();
        // A hidden banner, for example one left invisible by the slide-out, slides in and gets a
        // 500 ms counter pop. The else branch puts the shared animator back to 200 ms.
        if (!view.isShown()) {
            Animator slideInAnimator = getSlideInAnimator(view);
            slideInAnimator.start();
            scaleAnimator.setDuration(500);
        } else {
            scaleAnimator.setDuration(200);
        }
        if (event.isLast()) {
            // Started at once, in parallel with the counter animation, not after it.
            Animator slideOutAnimator = getSlideOutAnimator(view);
            slideOutAnimator.start();
        }
        return scaleAnimator;
    }

    List<Integer> digitDrawables = new ArrayList<>(10);
    String lastGiftUrl = "";
    String lastAvatarUrl = "";


    @Override
    public void finish() {
        // The animators are ended either way; end jumps to final values and fires the end
        // listeners, which reset the idle flags and hide the banner after a slide-out.
        if (slideInIdle && slideOutIdle) {
            super.finish();
        }
        if (this.slideOutAnimator != null) {
            this.slideOutAnimator.end();
            this.slideOutAnimator.cancel();
        }
        if (this.scaleAnimator != null) {
            this.scaleAnimator.end();
            this.scaleAnimator.cancel();
        }
        if (this.slideInAnimator != null) {
            this.slideInAnimator.end();
            this.slideInAnimator.cancel();
        }
    }

    public void hideView() {
        // Unlike finish, this calls the base finish whatever the slide state.
        super.finish();
        rootView.setVisibility(View.INVISIBLE);
    }

    private Animator getSlideInAnimator(final View animView) {
        if (this.slideInAnimator == null) {
            ObjectAnimator slideInAnim = ObjectAnimator.ofFloat(animView, "x", DimenUtils.dp2px(animView.getContext(), -200), 0f);
            slideInAnim.setDuration(500);
            slideInAnim.addListener(new EmptyAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    slideInIdle = false;
                    // Made visible on start because the slide-out leaves the view invisible.
                    animView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    slideInIdle = true;
                }

            });
            this.slideInAnimator = new AnimatorSet();
            this.slideInAnimator.play(slideInAnim);
        }
        return this.slideInAnimator;
    }

    private Animator getSlideOutAnimator(final View animView) {
        if (this.slideOutAnimator == null) {
            // With a single value the slide runs from the current x to -200 dp.
            this.slideOutAnimator = ObjectAnimator.ofFloat(animView, "x", DimenUtils.dp2px(animView.getContext(), -200));
            this.slideOutAnimator.setDuration(500);
            this.slideOutAnimator.addListener(new EmptyAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    slideOutIdle = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    slideOutIdle = true;
                    animView.setVisibility(View.INVISIBLE);
                }

            });
        }
        return this.slideOutAnimator;
    }

    private Animator getScaleAnimator() {
        if (this.scaleAnimator == null) {
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f);
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0.5f, 1f);
            // Targets numberView, so this must first be called after bindView.
            this.scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(numberView, scaleXHolder, scaleYHolder, alphaHolder);
            this.scaleAnimator.setDuration(200);
            this.scaleAnimator.setInterpolator(new OvershootInterpolator());
        }
        return this.scaleAnimator;
    }

    @SuppressLint("SetTextI18n")
    private void bindGift(GiftActionEvent gift) {
        if (gift.isAnonymous()) {
            avatarView.setImageResource(R.drawable.ic_mystery_man);
            // Clearing the cache makes the next named sender reload even if the URL matches the
            // previous one.
            lastAvatarUrl = "";
        } else {
            // Glide is asked to load only when the URL changed since the last bind, which avoids
            // flicker on repeated gifts.
            if (!TextUtils.equals(lastAvatarUrl, gift.getUserInfo().getUrl())) {
                ((RequestBuilder) Glide.with(avatarView)
                        .load(gift.getUserInfo().getUrl())
                        .placeholder(R.drawable.somebody))
                        .into(avatarView);
                lastAvatarUrl = gift.getUserInfo().getUrl();
            }

        }

        if (!TextUtils.equals(lastGiftUrl, gift.getGiftInfo().getUrl())) {
            ((RequestBuilder) Glide.with(giftView)
                    .load(gift.getGiftInfo().getUrl())
                    .placeholder(R.drawable.somebody))
                    .into(giftView);
            lastGiftUrl = gift.getGiftInfo().getUrl();
        }

        descView.setText(rootView.getContext().getString(R.string.receive_gift_tip) + gift.getGiftName());

        // && binds tighter than ||, so this holds when sendType is "lianSong" or "remoteLianSong";
        // those show the combo count.
        if (!TextUtils.isEmpty(gift.getSendType()) && gift.getSendType().equals("lianSong") ||
                (!TextUtils.isEmpty(gift.getSendType()) && gift.getSendType().equals("remoteLianSong"))) {
            numberView.setList(gift.getComboCount());

        } else {
            // The index is zero-based, so the first gift shows 1.
            numberView.setList(gift.getIndex() + 1);
        }
        nameView.setText(gift.getNickname());
    }

    public void setBottomRaised(boolean bottomRaised) {
        this.bottomRaised = bottomRaised;
        if (this.bottomRaised) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            // Raised gives 135 dp, or 185 dp in pipe mode; the new margin is set on the existing
            // params and shows at the next layout pass.
            lp.bottomMargin = DimenUtils.dp2px(rootView.getContext(), pipeMode ? 50 + 135 : 135);
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            lp.bottomMargin = DimenUtils.dp2px(rootView.getContext(), pipeMode ? 50 + 216 : 216);
        }
    }
}
