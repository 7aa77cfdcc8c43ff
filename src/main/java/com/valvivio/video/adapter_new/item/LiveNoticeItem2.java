/*
 * Binds a scheduled-live notice row with a thumbnail, title, countdown to the start, subscriber
 * count and one action button. The button's label and click target depend on the deleteMode flag
 * given at construction. In normal mode the button shows the notice's subscribe state, and it is
 * disabled when the notice belongs to the logged-in user. In delete mode the button reads delete.
 * All clicks go to the FeedActionListener. Colors, background and enabled state are set again on
 * every bind, so a recycled holder keeps nothing from the row it showed before.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.adapter_new.FeedAdapter;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.utils.TimeUtils;

public class LiveNoticeItem2 implements ItemViewDelegate<Object> {
    private Context context;
    private boolean deleteMode;
    private FeedAdapter.FeedActionListener listener;
    /**
     * Set only by the four-argument constructor and otherwise 0; no binding step below reads it.
     */
    private int mode;

    public LiveNoticeItem2(Context context, boolean deleteMode, FeedAdapter.FeedActionListener listener) {
        this.context = context;
        this.deleteMode = deleteMode;
        this.listener = listener;
    }

    public LiveNoticeItem2(Context context, boolean deleteMode, FeedAdapter.FeedActionListener listener, int pageMode) {
        this.context = context;
        this.deleteMode = deleteMode;
        this.listener = listener;
        this.mode = pageMode;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_center_notice;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {

    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object data, int position) {
        // The cast assumes the adapter sends only LiveNoticeEntity items to this delegate; any
        // other type throws ClassCastException.
        LiveNoticeEntity notice = (LiveNoticeEntity) data;
        TextView subscribeButton = (TextView) holder.getView(R.id.live_notice_delete_btn);
        TextView countDown = (TextView) holder.getView(R.id.tv_time_countdown);
        ImageView thumb = (ImageView)holder.getView(R.id.iv_notice_thumb);
        subscribeButton.setBackgroundResource(R.drawable.selector_notice_subscribe_btn);
        subscribeButton.setTextColor(ContextCompat.getColor(context, R.color.notice_subcribe_text_color_selector_footheels));
        ((AppCompatTextView)holder.getView(R.id.tv_notice_title)).setTextColor(Color.WHITE);
        countDown.setTextColor(Color.WHITE);
        ((AppCompatTextView)holder.getView(R.id.tv_notice_subscribe_count)).setTextColor(Color.WHITE);
        // The button is re-enabled here because a recycled holder may come from an own-notice row
        // where it was disabled.
        subscribeButton.setEnabled(true);
        if (!deleteMode) {
            // Calls equals on the stored user name, so UserPrefs must return a non-null name. A
            // match means the notice is the user's own, so subscribing is blocked.
            if (UserPrefs.getInstance(context).getUserName().equals(notice.getName())) {
                subscribeButton.setText(R.string.subscribe);
                subscribeButton.setEnabled(false);
            } else {
                // Only the value 1 counts as subscribed. The selected state drives the selector
                // background and text color set above.
                if (notice.getSubscribe() == 1) {
                    subscribeButton.setText(R.string.subscribed);
                    subscribeButton.setSelected(true);
                } else {
                    subscribeButton.setText(R.string.subscribe);
                    subscribeButton.setSelected(false);
                }
            }
        } else {
            subscribeButton.setText(R.string.delete);
            subscribeButton.setSelected(false);
        }
        // deleteMode is fixed for the delegate, so every row forwards to the same listener method:
        // onNoticeMore in delete mode and onNoticeAction otherwise. A disabled button gets no
        // clicks, so the user's own notice triggers neither.
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (deleteMode) {
                        listener.onNoticeMore(notice);
                    } else {
                        listener.onNoticeAction(notice);
                    }
                }
            }
        });

        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNoticeClick(notice);
                }
            }
        });

        // TimeUtils turns the start-time span into the countdown text and writes it straight into
        // the view.
        TimeUtils.setTimeCountdown(context, notice.getLive_start_time_span(), countDown);
        holder.loadImage(R.id.iv_notice_thumb, notice.getThumb(), R.drawable.load_logo_icon_big);
        holder.setText(R.id.tv_notice_title, notice.getTitle());
        // The count is joined directly to the localized suffix, so 12 becomes "12" followed by
        // that suffix, with no separator added here.
        holder.setText(R.id.tv_notice_subscribe_count, notice.getSubscribe_count()
                + context.getString(R.string.video_schedule_subscribed_count));
    }
}
