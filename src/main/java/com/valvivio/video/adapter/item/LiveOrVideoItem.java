/*
 * Binds a VideoEntity into a live-or-playback card. The card shows the thumbnail, title, watch
 * count, a nickname shortened to nine characters, and markers for PK, pay, VIP, red pack and solo
 * waiting. Which label and markers appear follows the entity's flags. The recommend tag is drawn
 * in one of two ways, chosen by the constructor's recommendMode. In recommend mode it gets a
 * rounded GradientDrawable whose color depends on recommend_type. Otherwise it gets one of three
 * drawable resources. onBindViews must run before bindData, which dereferences the views it finds.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.DimenUtils;
import com.valvivio.video.view.SelectableRoundImageView;

public class LiveOrVideoItem implements ViewItem {
    private SelectableRoundImageView thumbView;
    private TextView liveTagView;
    private TextView titleView2;
    private TextView titleView;
    private TextView anchorNameView;
    private TextView watchCountView;
    private ImageView soloWaitingIcon;
    private TextView recommendView;
    private ImageView vipIcon;
    private View bottomView;
    private ImageView payIconView;
    private ImageView pkIconView;
    private View liveTagLayout;
    private TextView privateChatView;
    protected Context context;
    //是否为推荐页item
    private boolean recommendMode;

    @Override
    public void onUpdateViews(Object data, int position) {
        bindData((VideoEntity) data, position);
    }

    public LiveOrVideoItem(Context context, boolean recommendMode) {
        this.context = context;
        this.recommendMode = recommendMode;
    }

    private View redPackView;


    @Override
    public void onBindViews(View view) {
        // This view may be missing from the layout. bindData hides it first and shows it again
        // only for a living entity whose rp_etime is above 0.
        redPackView = view.findViewById(R.id.has_popular_red_pack);
        thumbView = (SelectableRoundImageView) view.findViewById(R.id.iv_video_thumb);
        payIconView = (ImageView) view.findViewById(R.id.iv_live_pay);
        liveTagView = (TextView) view.findViewById(R.id.iv_tag_live);
        titleView = (TextView) view.findViewById(R.id.tv_video_title);
        titleView2 = (TextView) view.findViewById(R.id.tv_video_title2);
        anchorNameView = (TextView) view.findViewById(R.id.tv_anchor_name);
        watchCountView = (TextView) view.findViewById(R.id.tv_video_watch_count);
        soloWaitingIcon = (ImageView) view.findViewById(R.id.iv_private_chat);
        recommendView = (TextView) view.findViewById(R.id.tv_custom);
        vipIcon = (ImageView) view.findViewById(R.id.iv_guanV);
        bottomView = view.findViewById(R.id.bottom);
        pkIconView = (ImageView) view.findViewById(R.id.ic_isPk);
        liveTagLayout = view.findViewById(R.id.ll_tag_live);
        privateChatView = (TextView) view.findViewById(R.id.tv_private_chat);

        // Both title views receive text on each bind, but only titleView is shown.
        titleView2.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSetViews() {

    }

    /**
     * 绑定视频信息
     */
    public void bindData(final VideoEntity entity, int position) {
        // 红包标记 rp_etime>0的为有可抢的红包
        if (redPackView != null) {
            redPackView.setVisibility(View.GONE);
        }

        // The thumbnail load is skipped when context is null.
        if (context != null) {
            Glide.with(context).load(entity.getThumb()).placeholder(R.drawable.load_logo_icon_small).into(thumbView);
        }
        titleView.setText(entity.getTitle());
        titleView2.setText(entity.getTitle());
        // Appending "" turns the count into a String.
        watchCountView.setText(entity.getWatch_count() + "");
        String nickname = entity.getNickname();
        // Nicknames of 10 or more characters keep their first 9 followed by "...". For example,
        // "abcdefghijk" (11) becomes "abcdefghi...", while a 9-character name, an empty name or
        // null passes unchanged.
        if (!TextUtils.isEmpty(nickname) && nickname.length() >= 10) {
            nickname = nickname.substring(0, 9) + "...";
        }

        if (entity.getIs_pk()) {
            pkIconView.setVisibility(View.VISIBLE);
        } else {
            pkIconView.setVisibility(View.GONE);
        }
        anchorNameView.setText(nickname);
        // A living value of 1 selects the live label and the red-pack check. Any other value
        // selects the playback label.
        if (1 == entity.getLiving()) {
            // rp_etime is a boxed number, so it is checked for null before the > 0 test would
            // unbox it. A value of 0 also hides the marker.
            if (entity.rp_etime == null) {
                redPackView.setVisibility(View.GONE);
            } else {
                redPackView.setVisibility(entity.rp_etime > 0 ? View.VISIBLE : View.GONE);
            }
            liveTagView.setText(context.getResources().getString(R.string.live));
            if (entity.getPermission() == 7) {
                payIconView.setVisibility(View.VISIBLE);
            } else {
                payIconView.setVisibility(View.GONE);
            }
        } else {
            liveTagView.setText(context.getResources().getString(R.string.playback));
            if (entity.getPermission() == 7) {
                payIconView.setVisibility(View.VISIBLE);
            } else {
                payIconView.setVisibility(View.GONE);
            }
        }
        if (1 == entity.getVip()) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }

        //显示专属私聊
        if (entity.isIs_solo_waiting() && YZBApplication.getInstance().isSoloActive()) {
            soloWaitingIcon.setVisibility(View.VISIBLE);
        } else {
            soloWaitingIcon.setVisibility(View.GONE);
        }

        //显示推荐标签
        if (recommendMode) {
            if (!TextUtils.isEmpty(entity.getRecommend_name())) {
                recommendView.setVisibility(View.VISIBLE);
                recommendView.setText(entity.getRecommend_name());
                Drawable recommendDrawable = createTagDrawable(entity.getRecommend_type());
                // The bounds use the measured size, which is 0 until the view has been measured.
                recommendDrawable.setBounds(0, 0, recommendView.getMeasuredWidth(), recommendView.getMeasuredHeight());
                recommendView.setBackground(recommendDrawable);
            } else {
                recommendView.setVisibility(View.GONE);
            }
        } else if (!"0".equals(entity.getRecommend_type())) {
            if ("2".equals(entity.getRecommend_type())) {
                recommendView.setBackgroundResource(R.drawable.icon_tag_hot);
                // 今日热卖
            } else if ("3".equals(entity.getRecommend_type())) {
                recommendView.setBackgroundResource(R.drawable.icon_tag_recommand);
                //精选
            } else {
                recommendView.setBackgroundResource(R.drawable.icon_tag_custom);
            }
            // Even with a background chosen, the tag stays hidden when recommend_name is empty.
            if (!TextUtils.isEmpty(entity.getRecommend_name())) {
                recommendView.setVisibility(View.VISIBLE);
                recommendView.setText(entity.getRecommend_name());
            } else {
                recommendView.setVisibility(View.GONE);
            }
        } else {
            recommendView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a new rounded background on each call. recommendType must be non-null, because a
     * String switch on null throws NullPointerException.
     */
    private GradientDrawable createTagDrawable(String recommendType) {
        GradientDrawable drawable = new GradientDrawable();
        // The 30dp radius is converted to pixels for this context's display density.
        drawable.setCornerRadius(DimenUtils.dp2px(context, 30));

        switch (recommendType) {
            case "1":
                drawable.setColor(Color.parseColor("#FFA932"));
                break;
            case "2":
                drawable.setColor(Color.parseColor("#FF5E47"));
                break;
            case "3":
                drawable.setColor(Color.parseColor("#FF4EF6"));
                break;
            case "4":
                drawable.setColor(Color.parseColor("#298FFF"));
                break;
            case "5":
                drawable.setColor(Color.parseColor("#FF4983"));
                break;
            case "6":
                drawable.setColor(Color.parseColor("#3842FF"));
                break;
            case "7":
                drawable.setColor(Color.parseColor("#FFD613"));
                break;
            case "8":
                drawable.setColor(Color.parseColor("#5FC15A"));
                break;
            case "9":
                drawable.setColor(Color.parseColor("#AE47FF"));
                break;
            // Any value outside "1" to "9", such as "0" or "10", falls here.
            default:
                drawable.setColor(Color.parseColor("#47E1FF"));
                break;
        }
        return drawable;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.item_live_or_video_new;
    }


}
