/*
 * Keeps a screen's content children plus three state views it builds itself, a centred spinner and
 * two notices of an image above gray text, and shows either the content or exactly one state view.
 * The state views are created in the constructor but added as children only once, after inflation
 * or on the first show call. switchTo then walks every child and sets its visibility, so content
 * added later is hidden or shown too. Texts, images and listeners may be set any time after
 * construction because the views exist from the start.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.ccvideo.R;

/**
 * Wraps a screen's content (the children given in the layout) and switches between four states:
 * the content, a loading spinner, an empty notice and an error notice. Taps on the empty and the
 * error notice go to the listeners set with setEmptyClick and setErrorClick.
 */
public class StateLayout extends FrameLayout {

    /**
     * The loading state is a full-size frame with the spinner centred inside it.
     */
    private View loadingView;
    private LinearLayout emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private LinearLayout errorView;
    private TextView errorText;
    private boolean stateViewsAdded;

    public StateLayout(Context context) {
        super(context);
        init();
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Context context = getContext();
        ProgressBar progressBar = new ProgressBar(context);
        FrameLayout loading = new FrameLayout(context);
        loading.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView = loading;

        emptyView = createNotice(context);
        // createNotice adds the image at index 0 and the text at index 1; these casts rely on that
        // order.
        emptyImage = (ImageView) emptyView.getChildAt(0);
        emptyText = (TextView) emptyView.getChildAt(1);
        emptyImage.setImageResource(R.drawable.personal_empty);
        emptyText.setText(R.string.empty_title);

        errorView = createNotice(context);
        ((ImageView) errorView.getChildAt(0)).setImageResource(R.drawable.personal_empty);
        errorText = (TextView) errorView.getChildAt(1);
        errorText.setText(R.string.msg_network_bad_check_click_retry);
    }

    private LinearLayout createNotice(Context context) {
        LinearLayout notice = new LinearLayout(context);
        notice.setOrientation(LinearLayout.VERTICAL);
        notice.setGravity(Gravity.CENTER);
        notice.addView(new ImageView(context), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(Color.parseColor("#999999"));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 12dp gap between image and text, e.g. 24px at density 2.
        textParams.topMargin = (int) (12 * getResources().getDisplayMetrics().density);
        notice.addView(text, textParams);
        return notice;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addStateViews();
    }

    /**
     * The state views go after the content, so they are drawn over it. A layout built in code
     * gets them on its first state change.
     */
    private void addStateViews() {
        // This guard keeps onFinishInflate followed by a show call, or repeated show calls, from
        // adding the same views twice; adding a view that already has a parent throws.
        if (stateViewsAdded) {
            return;
        }
        stateViewsAdded = true;
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // They start hidden, so the content shows until the first show call.
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }

    /**
     * Shows one state view over hidden content, or the content alone when shown is null.
     */
    private void switchTo(View shown) {
        addStateViews();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Identity checks tell the three state views apart from content; any other child,
            // however it was added, counts as content.
            boolean stateView = child == loadingView || child == emptyView || child == errorView;
            if (stateView) {
                child.setVisibility(child == shown ? VISIBLE : GONE);
            } else {
                // Content stays visible only for showContent; under a state view it is set GONE,
                // not INVISIBLE, so it takes no layout space.
                child.setVisibility(shown == null ? VISIBLE : GONE);
            }
        }
    }

    public void showContent() {
        switchTo(null);
    }

    public void showLoading() {
        switchTo(loadingView);
    }

    public void showEmpty() {
        switchTo(emptyView);
    }

    public void showError() {
        switchTo(errorView);
    }

    /**
     * Goes back to the loading state, for a screen that loads its data again.
     */
    public void reload() {
        // Only shows the spinner; starting the new load is up to the caller.
        showLoading();
    }

    public void setEmptyClick(View.OnClickListener listener) {
        emptyView.setOnClickListener(listener);
    }

    public void setErrorClick(View.OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }

    public void setEmptyHintText(String text) {
        emptyText.setText(text);
    }

    public void setEmptyImageRes(@DrawableRes int imageRes) {
        emptyImage.setImageResource(imageRes);
    }
}
