package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;

/** The state of a list that shows no rows: loading, empty, or a failed load to tap for a retry. */
public class EmptyView extends AppCompatTextView {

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

    public void hide() {
        setVisibility(GONE);
    }

    private void show(int textRes) {
        setText(textRes);
        setVisibility(VISIBLE);
    }
}
