/*
 * Shows a list of notifications about the user's trends, each row naming who acted, what they did
 * and when. A bind reads the notification's content data. It loads the actor's avatar and the
 * trend's thumbnail, sets the action text by notification type and shows the reply text if there
 * is any. Tapping the row opens the trend's detail screen with the reply, and tapping the avatar
 * opens the actor's user page. setNotifications replaces the list and redraws all rows.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.TrendsDetailActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.bean.NotificationInfoEntity;
import com.valvivio.video.bean.ReplyEntity;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.SelectableRoundImageView;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<NotificationInfoEntity> notifications;

    public NotificationAdapter(Context context, List<NotificationInfoEntity> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    public void setNotifications(List<NotificationInfoEntity> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notification_trends, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
        // The notification and its content are read without checks, so only the data below them
        // may be null.
        final NotificationInfoEntity.ContentEntity.DataInfoEntity data = notifications.get(position).getContent().getData();
        // The reply is read once here so that the row click and the reply text below use the same
        // object.
        final ReplyEntity reply = data != null ? data.getNotificationText() : null;
        // With null data, no click handler is attached and none of the row's views are set here.
        if (data != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras come from data and reply as captured at bind time, so a row keeps
                    // opening what it was bound with until it is bound again.
                    Intent intent = new Intent(context, TrendsDetailActivity.class);
                    intent.putExtra("trends_tid", data.getTarget_id());
                    intent.putExtra("reply_data", reply);
                    context.startActivity(intent);
                }
            });

            UserViewUtils.loadAvatarDefault(context, data.getLogo(), viewHolder.avatarView);
            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar view's own context starts the user page, and the actor is
                    // identified by data.getName().
                    Intent intent = new Intent(viewHolder.avatarView.getContext(), UserCenterActivity.class);
                    intent.putExtra("extra_user_id", data.getName());
                    viewHolder.avatarView.getContext().startActivity(intent);
                }
            });

            if (!TextUtils.isEmpty(data.getGraphic())) {
                UserViewUtils.loadAvatarDefault(context, data.getGraphic(), viewHolder.thumbView);
            } else {
                // Clearing the thumbnail when there is no graphic stops a recycled row from
                // showing another notification's image.
                viewHolder.thumbView.setImageDrawable(null);
            }
            // Types 1 and 2 show the reply line and type 3 hides it. Any other type leaves both
            // the action text and the reply line as the holder last had them.
            if (data.getType() == 1) {
                viewHolder.actionText.setText(R.string.commented_on_you);
                viewHolder.repliesText.setVisibility(View.VISIBLE);
            } else if (data.getType() == 2) {
                viewHolder.actionText.setText(R.string.replied_to_you);
                viewHolder.repliesText.setVisibility(View.VISIBLE);

            } else if (data.getType() == 3) {
                viewHolder.actionText.setText(R.string.liked_you);
                viewHolder.repliesText.setVisibility(View.GONE);
            }
            viewHolder.timeText.setText(TimeUtils.formatTime(context, data.getTime()));
            viewHolder.nicknameText.setText(data.getNickname());
        }
        // The reply text is set only when it is non-empty; an empty or missing reply leaves the
        // line's previous text in place.
        if (reply != null && !TextUtils.isEmpty(reply.getContent())) {
            viewHolder.repliesText.setText(reply.getContent());
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return notifications != null ? notifications.size() : 0;
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        private SelectableRoundImageView avatarView;
        private SelectableRoundImageView thumbView;
        private AppCompatTextView actionText;
        private AppCompatTextView repliesText;
        private AppCompatTextView timeText;
        private AppCompatTextView nicknameText;

        public NotificationViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.iv_user_photo);
            thumbView = (SelectableRoundImageView) view.findViewById(R.id.iv_thumb);
            actionText = (AppCompatTextView) view.findViewById(R.id.tv_nick_action);
            repliesText = (AppCompatTextView) view.findViewById(R.id.tv_replies);
            timeText = (AppCompatTextView) view.findViewById(com.scmagic.footish.R.id.tv_time);
            nicknameText = (AppCompatTextView) view.findViewById(com.scmagic.footish.R.id.tv_nickname);

        }


    }


}
