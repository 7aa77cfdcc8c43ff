package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;

/** The state of a list that shows no rows: loading, empty, or a failed load to tap for a retry. */
public class EmptyView extends AppCompatTextView {
    private String title = "";

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void showLoading() {
        show(R.string.loading_data);
    }

    public void showEmpty() {
        show(R.string.empty_title);
    }

    public void showError() {
        show(R.string.msg_network_bad_check_click_retry);
    }

    public void showNetworkError() {
        show(R.string.msg_network_bad);
    }

    /** The empty state's title, its line below and the icon above them. */
    public void setTitle(String title) {
        this.title = title;
        setText(title);
    }

    public void setTitleDes(String description) {
        setText(TextUtils.isEmpty(description) ? title : title + "\n" + description);
    }

    public void setSubTitle(String subTitle) {
        setTitleDes(subTitle);
    }

    public void setEmptyIcon(int iconRes) {
        setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
    }

    /** A tap on the empty view does what the button says. */
    public void setButton(String text, OnClickListener listener) {
        setText(getText() + "\n" + text);
        setOnClickListener(listener);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void show(int textRes) {
        setText(textRes);
        setVisibility(VISIBLE);
    }
}
