/*
 * Binds one video or live entry to a grid cell: a thumbnail loaded with Glide, the watch count, a
 * shortened nickname, a live or playback tag, pay and VIP icons, and a distance line shown in the
 * title slot. onBindView looks up the child views once and stores them in fields. bindItem,
 * reached through onBindData, then writes each entity's values into those fields, so onBindView
 * has to run first or the fields are still null.
 */
package com.valvivio.video.adapter.feed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.NumberFormatUtils;
import com.valvivio.video.view.SelectableRoundImageView;

public class EasyLiveVideoItem  implements ItemViewDelegate{
    private SelectableRoundImageView thumbImage;
    private ImageView payIcon;
    private TextView tagLiveText;//标记直播
    private TextView titleText;
    private TextView anchorNameText;
    private TextView watchCountText;
    private ImageView vipIcon;//是否大V
    private View bottomView;
    private View tagLiveLayout;//标记直播的背景

    /**
     * The untyped item is cast to VideoEntity, so any other item type throws ClassCastException
     * here.
     */
    @Override
    public void onBindData(BaseViewHolder holder, Object itemEntity, int position) {
        bindItem(holder,(VideoEntity)itemEntity,position);
    }

    @Override
    public void onBindView(BaseViewHolder holder) {
        thumbImage = (SelectableRoundImageView)holder.getView(R.id.iv_video_thumb);
        payIcon = (ImageView) holder.getView(R.id.iv_live_pay);
        tagLiveText = (TextView)holder.getView(R.id.iv_tag_live);
        titleText = (TextView) holder.getView(R.id.tv_video_title);
        anchorNameText =(TextView)holder.getView(R.id.tv_anchor_name);
        watchCountText = (TextView)holder.getView(R.id.tv_video_watch_count);
        vipIcon = (ImageView) holder.getView(R.id.iv_guanV);
        tagLiveLayout = holder.getView(R.id.ll_tag_live);
        bottomView = holder.getView(R.id.bottom);
        // The title view is made visible once per view here, because bindItem fills it with
        // distance text rather than a title.
        titleText.setVisibility(View.VISIBLE);

    }

    public void bindItem(BaseViewHolder<VideoEntity> holder, VideoEntity data, int position){
        if (holder.getContext() != null) {
            // The thumbnail is loaded only when the holder has a context, and the placeholder
            // drawable shows until the image arrives.
            RequestBuilder requestBuilder = (RequestBuilder) Glide.with(holder.getContext()).load(data.getThumb()).placeholder(R.drawable.somebody);
            requestBuilder.into(thumbImage);

        }
        //  直播人数或者观看人数
        watchCountText.setText(data.getWatch_count() + "");


        // 昵称字符长度过长处理
        String nickname = data.getNickname();
        // Names of 10 or more characters keep their first 9 characters plus an ellipsis, so
        // "abcdefghij" becomes "abcdefghi...". A 9-character name, an empty name or a null name is
        // passed through unchanged.
        if (!TextUtils.isEmpty(nickname) && nickname.length() >= 10) {
            nickname = nickname.substring(0, 9) + "...";
        }
        anchorNameText.setText(nickname);

        // A living value of 1 selects the live label and any other value selects the playback
        // label. In both branches the pay icon shows only when permission equals 7.
        if (1 == data.getLiving()) {
            tagLiveText.setText(holder.getContext().getResources().getString(R.string.live));
            if ( data.getPermission() == 7) {
                payIcon.setVisibility(View.VISIBLE);
            } else {
                payIcon.setVisibility(View.GONE);
            }
        } else {
            tagLiveText.setText(holder.getContext().getResources().getString(R.string.playback));
            if (data.getPermission() == 7) {
                payIcon.setVisibility(View.VISIBLE);
            } else {
                payIcon.setVisibility(View.GONE);
            }

        }

        // Both visibilities are set on every bind, so a reused view never keeps the VIP icon from
        // an earlier entity.
        if (1 == data.getVip()) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
       // The formatted distance gets a leading space and replaces whatever text the title view
       // held.
       String distance=" "+NumberFormatUtils.formatDistance(holder.getContext(),(float) data.getDistance());
        titleText.setText(distance);


    }


    @Override
    public int getLayoutRes() {
        return R.layout.item_live_or_video_easylive;

    }
}
