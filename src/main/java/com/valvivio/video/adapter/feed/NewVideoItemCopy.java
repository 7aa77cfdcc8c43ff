/*
 * Binds a VideoEntity into the same item_live_or_video_new layout as NewVideoItem, with the same
 * steps. It sets the thumbnail, duplicated title, watch count, trimmed nickname, live or playback
 * tag, pay and VIP icons, private-chat badge and recommendation tag. onBindView caches the child
 * views in fields, and bindItem, entered through onBindData, writes into them, so the lookup has
 * to come before any bind. The private-chat badge also reads application-wide solo state.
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
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.view.SelectableRoundImageView;

public class NewVideoItemCopy implements ItemViewDelegate {
    //主数据的一些显示
    private SelectableRoundImageView thumbImage;
    private ImageView payIcon;
    private TextView tagLiveText;//标记直播
    private TextView titleText;
    private TextView subtitleText;
    private TextView anchorNameText;
    private TextView watchCountText;
    private ImageView privateChatIcon;//是否可以私信
    private TextView customTagText;//是否推荐
    private ImageView vipIcon;//是否大V
    private View bottomView;
    private View tagLiveLayout;//标记直播的背景
    private TextView privateChatText;//私信的小标记

    @Override
    public void onBindData(BaseViewHolder holder, Object itemEntity, int position) {
        // Non-VideoEntity items fail this cast with ClassCastException.
        bindItem(holder,(VideoEntity)itemEntity,position);
    }

    @Override
    public void onBindView(BaseViewHolder holder) {
        thumbImage = (SelectableRoundImageView)holder.getView(R.id.iv_video_thumb);
        payIcon = (ImageView) holder.getView(R.id.iv_live_pay);
        tagLiveText = (TextView)holder.getView(R.id.iv_tag_live);
        titleText = (TextView) holder.getView(R.id.tv_video_title);
        subtitleText = (TextView) holder.getView(R.id.tv_video_title2);
        anchorNameText =(TextView)holder.getView(R.id.tv_anchor_name);
        watchCountText = (TextView)holder.getView(R.id.tv_video_watch_count);
        privateChatIcon = (ImageView) holder.getView(R.id.iv_private_chat);
        customTagText = (TextView) holder.getView(R.id.tv_custom);
        vipIcon = (ImageView) holder.getView(R.id.iv_guanV);
        bottomView = holder.getView(R.id.bottom);
        tagLiveLayout = holder.getView(R.id.ll_tag_live);
        privateChatText = (TextView) holder.getView(R.id.tv_private_chat);

        // The title view is made visible once here, and its text is written later in bindItem.
        titleText.setVisibility(View.VISIBLE);

    }

    public void bindItem(BaseViewHolder<VideoEntity> holder, VideoEntity data, int position){
        if (holder.getContext() != null) {
            RequestBuilder requestBuilder = (RequestBuilder) Glide.with(holder.getContext()).load(data.getThumb()).placeholder(R.drawable.somebody);
            requestBuilder.into(thumbImage);

        }
        titleText.setText(data.getTitle());
        subtitleText.setText(data.getTitle());
        watchCountText.setText(data.getWatch_count() + "");


        // 昵称字符长度过长处理
        String nickname = data.getNickname();
        // Names with length 10 or more become their first 9 characters plus "...", for example
        // "0123456789" turns into "012345678...". Empty, null and 9-character names pass through
        // untouched.
        if (!TextUtils.isEmpty(nickname) && nickname.length() >= 10) {
            nickname = nickname.substring(0, 9) + "...";
        }
        anchorNameText.setText(nickname);

        // Living equal to 1 picks the live string and anything else picks playback. The pay icon
        // is shown only for permission 7 in both cases.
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

        if (1 == data.getVip()) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        // The icon appears only when the entity is solo-waiting and the application reports solo
        // as active. Otherwise the icon and the private-chat text are both hidden, and the visible
        // branch leaves the text's visibility as it was.
        if (data.isIs_solo_waiting() && YZBApplication.getInstance().isSoloActive()) {
            privateChatIcon.setVisibility(View.VISIBLE);
        }
        else {
            privateChatIcon.setVisibility(View.GONE);
            privateChatText.setVisibility(View.GONE);
        }
        // Type "0" hides the tag, "2" uses the hot background and "3" the recommend background.
        // Every other value falls to the custom background, null included, since "0".equals(null)
        // is false.
        if(!"0".equals(data.getRecommend_type())){
            if("2".equals(data.getRecommend_type())){
                customTagText.setBackgroundResource(R.drawable.icon_tag_hot);
            }else if("3".equals(data.getRecommend_type())){
                customTagText.setBackgroundResource(R.drawable.icon_tag_recommand);
            }else {
                customTagText.setBackgroundResource(R.drawable.icon_tag_custom);
            }
            // The chosen background is shown only when recommend_name is non-empty. Otherwise the
            // tag stays hidden.
            if(!TextUtils.isEmpty(data.getRecommend_name())) {
                customTagText.setVisibility(View.VISIBLE);
                customTagText.setText(data.getRecommend_name());
            }
            else {
                customTagText.setVisibility(View.GONE);
            }
        }
        else  {
            customTagText.setVisibility(View.GONE);
        }


    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_live_or_video_new;

    }
}
