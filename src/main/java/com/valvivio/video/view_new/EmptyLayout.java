package com.valvivio.video.view_new;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/**
 * The placeholder a list shows when it has nothing to show: an image above a line of text,
 * centred. show puts it on screen with the given image and text, hide takes it away.
 */
public class EmptyLayout extends LinearLayout {

    private ImageView imageView;
    private TextView titleView;
    private TextView emptyButton;

    public EmptyLayout(Context context) {
        super(context);
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(getContext());
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(Color.parseColor("#999999"));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = (int) (12 * getResources().getDisplayMetrics().density);
        addView(titleView, titleParams);
        emptyButton = new TextView(getContext());
        emptyButton.setGravity(Gravity.CENTER);
        emptyButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyButton.setTextColor(Color.WHITE);
        emptyButton.setVisibility(GONE);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = (int) (16 * getResources().getDisplayMetrics().density);
        addView(emptyButton, buttonParams);
    }

    /**
     * A button under the text, hidden until a screen sets it up (text, look, click) and shows it.
     */
    public TextView getmBtnEmpty() {
        return emptyButton;
    }

    /**
     * Sets the image and text without changing whether the layout is shown.
     */
    public void setEmptyInfo(@DrawableRes int imageRes, String title) {
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setImageDrawable(null);
            imageView.setVisibility(GONE);
        }
        titleView.setText(title);
    }

    /**
     * Same as setEmptyInfo.
     */
    public void setEmpty(@DrawableRes int imageRes, String title) {
        setEmptyInfo(imageRes, title);
    }

    /**
     * Shows the layout with this image and text.
     */
    public void show(@DrawableRes int imageRes, String title) {
        setEmptyInfo(imageRes, title);
        setVisibility(VISIBLE);
    }

    /**
     * Same as show.
     */
    public void showEmpty(@DrawableRes int imageRes, String title) {
        show(imageRes, title);
    }

    /**
     * Shows the layout with the image and text set last.
     */
    public void showEmpty() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Same as hide.
     */
    public void hideEmpty() {
        hide();
    }

    public void setRootLayoutBgColor(int color) {
        setBackgroundColor(color);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }
}
