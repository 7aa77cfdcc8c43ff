/*
 * Renders one row for a live broadcast in the user-center video list. onBindView looks up the
 * row's views and stores them in fields, then onBindData fills them from a UserVideoEntity, starts
 * the frame animation and wires three click targets to the FeedActionListener. The view fields are
 * shared by every row bound through the same instance and point at the most recently bound holder,
 * so startAnimation, resumeScroll, stopLiving and pauseScroll act on that row only and do nothing
 * before the first bind. Editing actions fire only when the item was built with editable true; a
 * row click fires in both modes.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.adapter_new.FeedAdapter.FeedActionListener;
import com.valvivio.video.bean.video2.UserVideoEntity;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.view.ScrollImageView;

/**
 * 个人中心直播item（直播中）
 */

public class UserCenterLivingItem implements ItemViewDelegate<Object> {

    /**
     * Set in onBindData from the image's drawable; it is null until the first data bind, which is
     * why the animation methods check it.
     */
    private AnimationDrawable livingAnimation;
    private ImageView livingAnimImage;
    private TextView statusText;
    private ScrollImageView videoImage;
    private Context context;
    private FeedActionListener listener;
    /**
     * When false, the state label and the operations view ignore clicks and the operations view is
     * hidden.
     */
    private boolean editable;

    private View livingLayout;
    private AppCompatTextView livingNowText;


    public UserCenterLivingItem(Context context, boolean editable, FeedActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.editable = editable;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_recycler_user_center_video_living_layout;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
        // These lookups overwrite the fields on every call, so the fields refer to the last holder
        // passed here; onBindData reads livingAnimImage from the field, so it depends on this
        // method having run first.
        livingAnimImage = (ImageView) holder.getView(R.id.iv_living_anim);
        statusText = (TextView) holder.getView(R.id.tv_video_status);
        videoImage = (ScrollImageView) holder.getView(R.id.iv_video_image);

        livingLayout = holder.getView(R.id.center_video_living_layout);
        livingNowText = (AppCompatTextView) holder.getView(R.id.center_video_living_now);

        // Colours are set in code on every bind, over whatever the layout declares.
        livingLayout.setBackgroundColor(Color.BLACK);
        livingNowText.setTextColor(Color.WHITE);
    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object object, int position) {
        // The cast throws ClassCastException for any other object, so this delegate must only be
        // given UserVideoEntity items.
        final UserVideoEntity entity = (UserVideoEntity) object;
        // The start time is shown as a day only, in year-month-day form with no time part.
        holder.setText(R.id.tv_video_time, TimeUtils.formatDate(entity.getStartTime(), "yyyy-MM-dd"));
        holder.setText(R.id.tv_video_title, entity.getTitle());
        holder.setText(R.id.tv_video_location, entity.getLocation());
        holder.setText(R.id.tv_video_count, String.valueOf(entity.getWatchCount()));

        // The cast on the next line requires this resource to inflate to an AnimationDrawable;
        // anything else throws ClassCastException.
        livingAnimImage.setImageResource(R.drawable.personal_center_living_anim);
        livingAnimation = (AnimationDrawable) livingAnimImage.getDrawable();
        startAnimation();

        videoImage.setImageUrl(entity.getThumbUrl());

        TextView stateView = (TextView) holder.getView(R.id.tv_video_state);
        // Each handled permission code sets both an icon and a label. Any other value clears
        // both.
        switch (entity.getPermission()) {
            case 2:
                ShareUtils.setTextDrawable(context, stateView, R.drawable.icon_user_video_private);
                stateView.setText(R.string.permission_private);
                break;
            case 4:
                ShareUtils.setTextDrawable(context, stateView, R.drawable.icon_user_video_perm_part_friend);
                stateView.setText(R.string.permission_part_friends);
                break;
            case 3:
                ShareUtils.setTextDrawable(context, stateView, R.drawable.icon_user_video_perm_friend);
                stateView.setText(R.string.permission_friends);
                break;
            case 7:
                ShareUtils.setTextDrawable(context, stateView, R.drawable.icon_user_video_not_free);
                stateView.setText(R.string.live_or_video_pay);
                break;
            case 0:
                ShareUtils.setTextDrawable(context, stateView, R.drawable.icon_user_video_0);
                stateView.setText(R.string.permission_public);
                break;
            default:
                stateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                stateView.setText("");
                break;
        }
        // Listeners are replaced on each bind, so a recycled row reports the entity it now shows,
        // not the one it showed before.
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && editable) {
                    listener.onVideoAction(entity);
                }
            }
        });

        // The layout may lack this view; when it is null, both the visibility and the click wiring
        // are skipped.
        View commentView = holder.getView(R.id.iv_video_operation);
        if (commentView != null) {
            if (editable) {
                commentView.setVisibility(View.VISIBLE);
            } else {
                commentView.setVisibility(View.GONE);
            }
            // The listener is set even when the view is hidden, but it still checks editable, so
            // nothing fires for read-only lists.
            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && editable) {
                        listener.onVideoMore(entity);
                    }
                }
            });
        }

        if (holder.itemView != null) {
            // Row clicks do not check editable, so opening the video works in both modes.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onVideoClick(entity);
                    }
                }
            });
        }
    }

    /**
     * Before onBindData has run, livingAnimation is null and nothing starts.
     */
    public void startAnimation() {
        if (livingAnimation != null) {
            livingAnimation.start();
        }
    }

    public void resumeScroll() {
        if (videoImage != null) {
            videoImage.startScroll();
        }
    }

    /**
     * Stops both the frame animation and the thumbnail scroll of the last bound row; each part is
     * skipped while its field is still null.
     */
    public void stopLiving() {
        if (livingAnimation != null) {
            livingAnimation.stop();
        }
        if (videoImage != null) {
            videoImage.stopScroll();
        }
    }

    /**
     * Calls recycleBitmaps on the thumbnail; it does nothing until onBindView has set videoImage.
     */
    public void pauseScroll() {
        if (videoImage != null) {
            videoImage.recycleBitmaps();
        }
    }
}
