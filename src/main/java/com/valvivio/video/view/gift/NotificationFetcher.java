package com.valvivio.video.view.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.GiftActionEvent;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * One lane of sender banners. A banner slides in from the left with the sender's nickname, the
 * gift's picture and the count of the run, counts up as the run's events come, and slides out a
 * while after the last one. The TOP lane sits just above the BOTTOM lane. When a run's banner
 * closes, the listener (if any) gets the run's last event.
 */
public class NotificationFetcher extends GiftFetcher {

    public enum Type {
        TOP,
        BOTTOM
    }

    /**
     * How long each count of a run stays before the next is shown, in ms.
     */
    private static final long STEP_MS = 300;
    /**
     * How long a finished run's banner stays, in ms.
     */
    private static final long HOLD_MS = 2000;
    private static final long SLIDE_MS = 300;

    private final Type type;
    private final WeakReference<Action1<GiftActionEvent>> actionListener;
    private final GiftCallback.NotificationSink sink;

    private LinearLayout banner;
    private TextView nameView;
    private ImageView giftView;
    private TextView countView;
    private String shownImageUrl;
    private GiftActionEvent lastEvent;

    private boolean started;
    private boolean released;
    private boolean paused;
    private boolean stepping;
    private boolean bannerShown;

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

    private final Runnable stepDone = new Runnable() {
        @Override
        public void run() {
            stepping = false;
            sink.finishCurrent();
            // A run whose last event never comes (dropped by a pause, say) still closes, later.
            if (lastEvent != null) {
                mainHandler.postDelayed(hide, lastEvent.isLast() ? HOLD_MS : 2 * HOLD_MS);
            }
            showNext();
        }
    };

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            closeBanner();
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
        buildBanner();
        int laneHeight = dp(44);
        int bottomMargin = dp(120) + (type == Type.TOP ? laneHeight + dp(8) : 0);
        parent.addView(banner, bottomStartParams(ViewGroup.LayoutParams.WRAP_CONTENT, laneHeight, bottomMargin));
        sink.addListener(bell);
        mainHandler.post(pump);
    }

    private void buildBanner() {
        banner = new LinearLayout(parent.getContext());
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setPadding(dp(12), 0, dp(8), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#66000000"));
        background.setCornerRadius(dp(22));
        banner.setBackground(background);
        banner.setVisibility(View.INVISIBLE);

        LinearLayout texts = new LinearLayout(parent.getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        nameView = new TextView(parent.getContext());
        nameView.setTextColor(Color.WHITE);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setMaxWidth(dp(120));
        texts.addView(nameView);
        TextView sentView = new TextView(parent.getContext());
        sentView.setTextColor(Color.parseColor("#FFD54F"));
        sentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        sentView.setText(R.string.gift_sent_label);
        texts.addView(sentView);
        banner.addView(texts);

        giftView = new ImageView(parent.getContext());
        giftView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams giftParams = new LinearLayout.LayoutParams(dp(36), dp(36));
        giftParams.leftMargin = dp(8);
        banner.addView(giftView, giftParams);

        countView = new TextView(parent.getContext());
        countView.setTextColor(Color.parseColor("#FFB300"));
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        countView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.ITALIC);
        LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countParams.leftMargin = dp(6);
        banner.addView(countView, countParams);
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

    public boolean isPaused() {
        return paused;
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
        // A new step of this or another run keeps the banner up.
        mainHandler.removeCallbacks(hide);
        if (lastEvent != null && lastEvent.isLast() && !TextUtils.equals(lastEvent.getKey(), action.getKey())) {
            notifyRunEnd(lastEvent);
        }
        lastEvent = (GiftActionEvent) action;
        bind(lastEvent);
        stepping = true;
        mainHandler.postDelayed(stepDone, STEP_MS);
    }

    private void bind(GiftActionEvent event) {
        ChatGiftEntity gift = event.getGift();
        nameView.setText(gift == null ? "" : gift.getNk());
        String imageUrl = gift == null ? null : gift.getGoodsPicUrl();
        // The picture reloads only when the gift changes, not on every count of a run.
        if (!TextUtils.equals(shownImageUrl, imageUrl)) {
            shownImageUrl = imageUrl;
            Glide.with(giftView).load(imageUrl).into(giftView);
        }
        countView.setText("x" + event.getComboCount());
        if (!bannerShown) {
            bannerShown = true;
            banner.setVisibility(View.VISIBLE);
            float from = -dp(240);
            ObjectAnimator slideIn = ObjectAnimator.ofFloat(banner, View.TRANSLATION_X, from, 0f);
            slideIn.setDuration(SLIDE_MS);
            slideIn.start();
        }
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(countView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.6f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.6f, 1f));
        pulse.setDuration(200);
        pulse.setInterpolator(new OvershootInterpolator());
        pulse.start();
    }

    private void closeBanner() {
        if (!bannerShown || released) {
            return;
        }
        bannerShown = false;
        final GiftActionEvent finished = lastEvent;
        lastEvent = null;
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(banner, View.TRANSLATION_X, 0f, -dp(240));
        slideOut.setDuration(SLIDE_MS);
        slideOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!bannerShown && banner != null) {
                    banner.setVisibility(View.INVISIBLE);
                }
            }
        });
        slideOut.start();
        notifyRunEnd(finished);
    }

    private void notifyRunEnd(GiftActionEvent event) {
        if (event == null || actionListener == null) {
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
            banner.animate().cancel();
            if (banner.getParent() == parent) {
                parent.removeView(banner);
            }
        }
        banner = null;
        lastEvent = null;
    }
}
