/*
 * Binds a row for one of the user's videos: thumbnail, start date, title, location, watch count, a
 * duration or status line and a permission badge, with white text. The editable flag decides
 * whether the operation icon shows and whether taps on the badge and icon reach the listener. A
 * tap on the whole row calls onVideoClick whenever a listener exists. onBindView stores the
 * living-animation view. startLivingAnim and stopLivingAnim act only while livingAnim is non-null
 * and otherwise do nothing.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.adapter_new.FeedAdapter;
import com.valvivio.video.bean.video2.UserVideoEntity;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TimeUtils;

public class UserVideoItem implements ItemViewDelegate<Object> {
    private Context context;
    private FeedAdapter.FeedActionListener listener;
    private boolean editable;
    /**
     * Taken from the holder last passed to onBindView.
     */
    private ImageView livingAnimView;
    /**
     * Both public animation methods check this for null before use.
     */
    private AnimationDrawable livingAnim;

    public UserVideoItem(Context context, boolean editable, FeedAdapter.FeedActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.editable = editable;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_recycler_user_center_video_layout;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
        livingAnimView = (ImageView) holder.getView(R.id.iv_living_anim);
    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object data, int position) {
        // The cast assumes only UserVideoEntity items reach this delegate.
        UserVideoEntity entity = (UserVideoEntity) data;
        holder.loadImage(R.id.iv_video_image, entity.getThumbUrl());
        // Formats the start time to day precision with the yyyy-MM-dd pattern, without the time of
        // day.
        holder.setText(R.id.tv_video_time, TimeUtils.formatDate(entity.getStartTime(), "yyyy-MM-dd"));
        holder.setText(R.id.tv_video_title, entity.getTitle());
        holder.setText(R.id.tv_video_location, entity.getLocation());
        holder.setText(R.id.tv_video_count, String.valueOf(entity.getWatchCount()));

        holder.setTextColor(R.id.tv_video_title, Color.WHITE);
        holder.setTextColor(R.id.tv_video_time, Color.WHITE);
        holder.setTextColor(R.id.tv_video_location, Color.WHITE);

        // The checks run in priority order: living wins over status 2, and status 2 wins over
        // duration. A living video with status 2 therefore shows the living text.
        if (entity.isLiving()) {
            holder.setText(R.id.tv_video_duration,
                    context.getString(R.string.living_city_wide));
        } else if (entity.getStatus() == 2) {
            holder.setText(R.id.tv_video_duration,
                    context.getString(R.string.checking));
        } else {
            // The duration is multiplied by 1000L to give milliseconds, so 90 becomes 90000. The
            // long factor keeps the product from overflowing int for large values such as 3000000.
            holder.setText(R.id.tv_video_duration,
                    TimeUtils.formatDuration(context, entity.getDuration() * 1000L));
        }

        TextView stateView = (TextView) holder.getView(R.id.tv_video_state);

        // Only permissions 0, 2, 3, 4 and 7 set the icon and text. Other values clear both.
        switch (entity.getPermission()) {
            case 0:
                ShareUtils.setPermissionIcon(context, stateView, R.drawable.icon_user_video_0);
                stateView.setText(R.string.permission_public);
                break;
            case 2:
                ShareUtils.setPermissionIcon(context, stateView, R.drawable.icon_user_video_private);
                stateView.setText(R.string.permission_private);
                break;
            case 3:
                ShareUtils.setPermissionIcon(context, stateView, R.drawable.icon_user_video_perm_friend);
                stateView.setText(R.string.permission_friends);
                break;
            case 4:
                ShareUtils.setPermissionIcon(context, stateView, R.drawable.icon_user_video_perm_part_friend);
                stateView.setText(R.string.permission_part_friends);
                break;
            case 7:
                ShareUtils.setPermissionIcon(context, stateView, R.drawable.icon_user_video_not_free);
                stateView.setText(R.string.live_or_video_pay);
                break;
            default:
                stateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                stateView.setText("");
                break;
        }
        // The listener is attached on every row, but editable is checked at click time, so taps do
        // nothing on rows that are not editable.
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && editable) {
                    listener.onVideoAction(entity);
                }
            }
        });

        View videoOperationIcon = holder.getView(R.id.iv_video_operation);
        // The null check lets binding continue when the holder finds no operation view.
        if (videoOperationIcon != null) {
            if (editable) {
                videoOperationIcon.setVisibility(View.VISIBLE);
            } else {
                videoOperationIcon.setVisibility(View.GONE);
            }
            // Like the badge, this calls the listener only when editable is true and the listener
            // is non-null.
            videoOperationIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && editable) {
                        listener.onVideoMore(entity);
                    }
                }
            });
        }

        // Uses the holder's root view, so a tap anywhere outside the views with their own
        // listeners opens the video.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoClick(entity);
                }
            }
        });

    }

    public void startLivingAnim() {
        if (livingAnim != null) {
            livingAnim.start();
        }
    }

    public void stopLivingAnim() {
        if (livingAnim != null) {
            livingAnim.stop();
        }
    }
}
