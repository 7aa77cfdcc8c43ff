/*
 * Binds a chat row's content TextView once. It writes no text itself: onUpdateViews leaves the
 * view untouched, and getText returns whatever the view currently holds.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;

/**
 * A live message row of MessageAdapter; getText reads the text the row shows.
 */
public class LiveMessageItem implements ViewItem<Object> {

    private TextView content;

    public LiveMessageItem(Context context) {
    }

    public String getText() {
        // Returns an empty string, not null, before onBindViews has run.
        return content == null ? "" : content.getText().toString();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_live_chat_person;
    }

    @Override
    public void onBindViews(View rootView) {
        content = (TextView) rootView.findViewById(R.id.tv_chat_content);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(Object item, int position) {
    }
}
