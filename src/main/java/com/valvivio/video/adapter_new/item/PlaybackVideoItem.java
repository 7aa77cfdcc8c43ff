/*
 * Binds a finished-video card: thumbnail, uploader avatar and nickname, location with distance,
 * time since the stream stopped, duration, title, and watch, like and comment counts. Thumbnail
 * taps send the VideoEntity to onVideoClick, and avatar taps send the uploader's name to
 * onTextAction; each is skipped when the listener is null. The delegate keeps no view state
 * between binds.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.adapter_new.MixedFeedAdapter;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.NumberFormatUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.UserViewUtils;

public class PlaybackVideoItem implements ItemViewDelegate<Object> {

    private Context context;
    private MixedFeedAdapter.MixedFeedListener listener;

    public PlaybackVideoItem(Context context, MixedFeedAdapter.MixedFeedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {

    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object data, int position) {
        final VideoEntity video = (VideoEntity) data;

        View thumbView = holder.getView(R.id.item_video_thumb);
        holder.loadImage(R.id.item_video_thumb, video.getThumb(), R.drawable.ic_default_thumb);
        thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onVideoClick(video);
                }
            }
        });

        ImageView userHead = (ImageView) holder.getView(R.id.item_user_head);
        UserViewUtils.loadAvatarDefault(context, video.getLogourl(), userHead);
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTextAction(video.getName());
                }
            }
        });
        holder.setText(R.id.item_user_name, video.getNickname());
        // The distance is cast to float, formatted by NumberFormatUtils and given a leading space,
        // so a location L with formatted distance D displays as "L D".
        String formatDistance = " " + NumberFormatUtils.formatDistance(context, (float) video.getDistance());
        String location = video.getLocation();
        holder.setText(R.id.item_user_location, location + formatDistance);

        // The stop time span is turned into display text by TimeUtils.
        holder.setText(R.id.item_video_time, TimeUtils.getTimeSpanText(context, video.getLive_stop_time_span()));
        // The duration is multiplied by 1000 before formatting, so 90 is passed as 90000.
        holder.setText(R.id.item_video_duration, TimeUtils.formatDuration(context, video.getDuration() * 1000));
        holder.setText(R.id.item_video_title, video.getTitle());
        // Each count is concatenated with "" to make a String.
        holder.setText(R.id.item_video_watch_count, "" + video.getWatch_count());
        holder.setText(R.id.item_video_like_count, "" + video.getLike_count());
        holder.setText(R.id.item_video_comment_count, "" + video.getComment_count());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_recycler_coop_detail_playback;
    }
}
