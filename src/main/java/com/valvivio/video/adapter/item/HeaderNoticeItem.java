/*
 * Provides a header for live notices whose submit button opens PublishActivity and logs a
 * live_notice_add event. bindNotice is empty, so per-item data changes nothing on screen.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.activity.PublishActivity;
import com.valvivio.video.adapter.BaseItemAdapter;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.utils.LogUtils2;

public class HeaderNoticeItem implements BaseItemAdapter.ViewItem {

    private Context appContext;

    public HeaderNoticeItem(Context ctx) {
        // Keeping the application context instead of the caller's means the item holds no
        // reference to an Activity.
        appContext = ctx.getApplicationContext();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.header_fragment_home_notice;
    }

    @Override
    public void onBindViews(View rootView) {
        TextView submitBtn = (TextView) rootView.findViewById(R.id.discover_notice_submit_btn);
        // The click listener is attached once in onBindViews, not on each update.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils2.onEvent("live_notice_add");
                Intent intent = new Intent(appContext, PublishActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onUpdateViews(Object item, int position) {
        bindNotice((LiveNoticeEntity) item, position);
    }

    @Override
    public void onSetViews() {

    }

    public void bindNotice(final LiveNoticeEntity entity, int position) {

    }
}
