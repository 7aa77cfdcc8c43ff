/*
 * Binds a search result tile for a live stream or a playback: Glide thumbnail, title, watch count,
 * shortened anchor nickname, live/playback tag, and pay and private-chat icons. onBindView stores
 * the child views in fields and onBindData writes into those fields. Because one delegate instance
 * serves all rows, the fields always point at the holder most recently passed to onBindView, so
 * the two calls must run on the same holder in that order. liveOrVideo picks one of two layouts
 * and decides whether a second title view is looked up.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.search.SearchVideoEntity;
import com.valvivio.video.view.SelectableRoundImageView;

public class SearchVideoItem implements ItemViewDelegate<Object> {

    /**
     * Like the view fields below, it is filled by onBindView and overwritten for each holder it is
     * given.
     */
    private SelectableRoundImageView thumbView;
    private ImageView payIcon;
    private TextView liveTagView;
    private TextView titleView;
    private AppCompatTextView titleView2;
    private TextView anchorNameView;
    private TextView watchCountView;
    private View liveTagLayout;
    private TextView customView;
    private ImageView privateChatIcon;
    private ImageView guanVIcon;
    /**
     * When true, the layout used is item_live_or_video_new, and tv_video_title2 is looked up and
     * hidden. When false, the search layout is used and titleView2 stays unset.
     */
    private boolean liveOrVideo;

    private Context context;

    public SearchVideoItem(Context context, boolean liveOrVideo) {
        this.context = context;
        this.liveOrVideo = liveOrVideo;
    }

    @Override
    public int getLayoutRes() {
        if (liveOrVideo) {
            return R.layout.item_live_or_video_new;
        } else {
            return R.layout.item_live_or_video_new_for_search;
        }
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
        thumbView = (SelectableRoundImageView) holder.getView(R.id.iv_video_thumb);
        payIcon = (ImageView) holder.getView(R.id.iv_live_pay);
        liveTagView = (TextView) holder.getView(R.id.iv_tag_live);
        titleView = (TextView) holder.getView(R.id.tv_video_title);
        anchorNameView = (TextView) holder.getView(R.id.tv_anchor_name);
        watchCountView = (TextView) holder.getView(R.id.tv_video_watch_count);
        privateChatIcon = (ImageView) holder.getView(R.id.iv_private_chat);
        customView = (TextView) holder.getView(R.id.tv_custom);
        liveTagLayout = holder.getView(R.id.ll_tag_live);
        guanVIcon = (ImageView) holder.getView(R.id.iv_guanV);

        if (liveOrVideo) {
            titleView2 = (AppCompatTextView) holder.getView(R.id.tv_video_title2);
            titleView2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object data, int position) {
        SearchVideoEntity entity = (SearchVideoEntity) data;

        // The Glide request is tied to the context given at construction. The small logo shows
        // until the thumbnail loads.
        Glide.with(context).load(entity.getThumb()).placeholder(R.drawable.load_logo_icon_small).into(thumbView);

        titleView.setText(entity.getTitle());

        // Joining with "" turns the count into text; passing an int alone to setText would be read
        // as a string resource id.
        watchCountView.setText(entity.getWatchCount() + "");

        String nickName = entity.getNickname();
        if (!TextUtils.isEmpty(nickName)) {
            // Names of 10 or more characters are cut to the first 9 plus "...", so "abcdefghij"
            // becomes "abcdefghi...". A 9-character name stays whole. Null or empty names pass
            // through unchanged.
            if (nickName.length() >= 10) {
                nickName = nickName.substring(0, 9) + "...";
            }
        }
        anchorNameView.setText(nickName);

        // Both branches handle the pay icon the same way; only the tag text differs between live
        // and playback.
        if (entity.isLiving()) {
            liveTagView.setText(context.getResources().getString(R.string.live));
            // Permission 7 shows the pay icon; any other value hides it.
            if (entity.getPermission() == 7) {
                payIcon.setVisibility(View.VISIBLE);
            } else {
                payIcon.setVisibility(View.GONE);
            }
        } else {
            liveTagView.setText(context.getResources().getString(R.string.playback));
            if (entity.getPermission() == 7) {
                payIcon.setVisibility(View.VISIBLE);
            } else {
                payIcon.setVisibility(View.GONE);
            }
        }

        // Set in both directions on every bind so a recycled tile does not keep the icon from an
        // earlier result.
        if (entity.isSoloWaiting()) {
            privateChatIcon.setVisibility(View.VISIBLE);
        } else {
            privateChatIcon.setVisibility(View.GONE);
        }

        // These two views are hidden for every search result, whatever state the recycled holder
        // had.
        guanVIcon.setVisibility(View.GONE);
        customView.setVisibility(View.GONE);
    }
}
