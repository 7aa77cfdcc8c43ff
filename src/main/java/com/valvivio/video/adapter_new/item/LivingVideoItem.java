/*
 * Binds a currently-live video card in a mixed feed: uploader avatar, nickname, location, title,
 * thumbnail, watch count and a live tag. Avatar taps send the uploader's name to onTextAction, and
 * thumbnail taps send the whole VideoEntity to onVideoClick; each is skipped when the listener is
 * null. The live tag is looked up in onBindView and kept in a field, so onBindView has to run
 * before onBindData.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.adapter_new.MixedFeedAdapter;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.UserViewUtils;

public class LivingVideoItem implements ItemViewDelegate<Object> {

    private Context context;
    private MixedFeedAdapter.MixedFeedListener listener;
    /**
     * Shared by every holder this delegate binds; it refers to the tag found by the most recent
     * onBindView call.
     */
    private TextView livingTag;

    public LivingVideoItem(Context context, MixedFeedAdapter.MixedFeedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
        livingTag = (TextView) holder.getView(R.id.tv_live);
    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object data, int position) {
        final VideoEntity video = (VideoEntity) data;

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
        holder.setText(R.id.item_location, video.getLocation());
        holder.setText(R.id.item_title, video.getTitle());

        // Only a permission of exactly 7 puts the icon_live_pay drawable on the tag's left. Every
        // other value clears all four drawables, so a recycled row does not keep the icon.
        if (video.getPermission() == 7) {
            livingTag.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.icon_live_pay), null, null, null);
        }else {
            livingTag.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        ImageView thumbView = (ImageView) holder.getView(R.id.item_video_thumb);
        holder.loadImage(R.id.item_video_thumb, video.getThumb(), R.drawable.ic_default_thumb);
        thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onVideoClick(video);
                }
            }
        });

        // Prefixing "" turns the count into a String for setText.
        holder.setText(R.id.item_watch_count, "" + video.getWatch_count());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_recycler_coop_detail_living;
    }
}
