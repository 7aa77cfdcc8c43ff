/*
 * Binds a scheduled live-notice row: thumbnail, title, subscriber count, a countdown to the start
 * and one action button. The button reads Delete on the signed-in user's own notice and Subscribe
 * or Subscribed on other notices. Its taps go to onNoticeClick or onNoticeAction according to the
 * same ownership test, and thumbnail taps ask the listener to share.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.adapter_new.MixedFeedAdapter;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.UserViewUtils;

public class LiveNoticeItem implements ItemViewDelegate<Object> {

    private Context context;
    private MixedFeedAdapter.MixedFeedListener listener;

    public LiveNoticeItem(Context context, MixedFeedAdapter.MixedFeedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {

    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, final Object data, int position) {
        final LiveNoticeEntity entity = (LiveNoticeEntity) data;

        final boolean isCurrentUser;
        // Ownership is decided once here and captured by the click listener, so the button's label
        // and its action use the same test.
        isCurrentUser = UserViewUtils.isCurrentUser(entity.getName());
        TextView textView = (TextView) holder.getView(R.id.live_notice_delete_btn);
        TextView timeTextView = (TextView) holder.getView(R.id.tv_time_countdown);
        ImageView thumbView = (ImageView) holder.getView(R.id.iv_notice_thumb);
        if (!isCurrentUser) {
            // A second check compares the stored user name with the notice owner; on a match the
            // button reads Subscribe but is disabled. userName must be non-null because equals is
            // called on it.
            String userName = UserPrefs.getInstance(context).getUserName();
            if (userName.equals(entity.getName())) {
                textView.setText(R.string.subscribe);
                textView.setEnabled(false);
            } else {
                // Only a subscribe value of exactly 1 counts as subscribed; any other value shows
                // Subscribe, and the selected state is set to match in both cases.
                if (entity.getSubscribe() == 1) {
                    textView.setText(R.string.subscribed);
                    textView.setSelected(true);
                } else {
                    textView.setText(R.string.subscribe);
                    textView.setSelected(false);
                }
            }
        } else {
            textView.setText(R.string.delete);
            textView.setSelected(false);
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (isCurrentUser) {
                        listener.onNoticeClick(entity);
                    } else {
                        listener.onNoticeAction(entity);
                    }
                }
            }
        });

        thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNoticeShare(entity);
                }
            }
        });

        // The start time span is handed to TimeUtils, which writes the countdown into the time
        // view.
        TimeUtils.setTimeCountdown(context, entity.getLive_start_time_span(), timeTextView);
        holder.loadImage(R.id.iv_notice_thumb, entity.getThumb(), R.drawable.load_logo_icon_big);
        holder.setText(R.id.tv_notice_title, entity.getTitle());
        // The count is concatenated directly with a localized suffix, so 12 displays as "12"
        // followed by that string.
        holder.setText(R.id.tv_notice_subscribe_count, entity.getSubscribe_count() + context.getString(R.string.video_schedule_subscribed_count));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_recycler_user_center_notice;
    }
}
