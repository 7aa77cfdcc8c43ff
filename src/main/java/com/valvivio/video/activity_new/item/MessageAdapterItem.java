package com.valvivio.video.activity_new.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.MessageFollowUser;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.object.entity.ChatLivingEntity;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.CircleImageView;

public class MessageAdapterItem implements ItemViewDelegate<Object> {


    ViewHolder holder = null;
    private Context context;
    private SwipeRecyclerView recyclerView;


    public MessageAdapterItem(Context context, SwipeRecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
        this.holder = new ViewHolder(holder.itemView);
    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object item, int position) {

        if (item instanceof NewMessageGroupEntityArray.MessageEntity) {
            recyclerView.setSwipeItemMenuEnabled(position, false);
            NewMessageGroupEntityArray.MessageEntity entity = (NewMessageGroupEntityArray.MessageEntity) item;
            UserViewUtils.loadAvatarDefault(context, entity.getIcon(), this.holder.ivMessagePhoto);
            this.holder.tvMessageTitle.setText(entity.getTitle());
            if (entity.getType() != 0 && entity.getType() != 3 && entity.getType() != 4 && entity.getType() != 5) {
                if (entity.getType() == 1) {
                    MessageFollowUser data = null;
                    if (entity.getLastest_content() != null) {
                        data = entity.getLastest_content().getData();
                    }
                    if (data != null) {
                        this.holder.tvMessageContent.setText(UserViewUtils.getStringOrDefault(context, data.getName(), data.getNickname()));
                    } else {
                        this.holder.tvMessageContent.setText("");
                    }
                }
            } else {
                if (entity.getLastest_content() != null && entity.getLastest_content().getData() != null) {
                    this.holder.tvMessageContent.setText(entity.getLastest_content().getData().getText());
                } else {
                    this.holder.tvMessageContent.setText("");
                }
            }
            this.holder.tvMessageContent.setCompoundDrawables(null, null, null, null);
            this.holder.tvMessageTime.setText(TimeUtils.formatDate(entity.getUpdate_time(), "yy-MM-dd"));

            if (entity.getUnread() > 0) {
                String unReadMessage = entity.getUnread() > 99 ? "99+" : (entity.getUnread() + "");
                this.holder.tvMessageCount.setText(unReadMessage);
                this.holder.tvMessageCount.setVisibility(View.VISIBLE);
            } else {
                this.holder.tvMessageCount.setVisibility(View.GONE);
            }
        } else if (item instanceof PrivateLetter) {
            recyclerView.setSwipeItemMenuEnabled(position, true);
            PrivateLetter message = (PrivateLetter) item;
            this.holder.tvMessageTime.setText(TimeUtils.formatMessageTime(message.getMessageTime()));

            ChatUserEntity userEntity = ChatUserUtil.getChatUserinfo(message.getImUser());
            if (userEntity != null && !TextUtils.isEmpty(userEntity.getLogourl()) && !TextUtils.isEmpty(userEntity.getNickname())) {
                UserViewUtils.loadAvatarDefault(context, message.getAvatar(), this.holder.ivMessagePhoto);
                this.holder.tvMessageTitle.setText(userEntity.getNickname());
            } else {
                this.holder.ivMessagePhoto.setImageResource(R.drawable.somebody);
                this.holder.tvMessageTitle.setText("");
                ChatUtil.syncUserBaseInfo(context, message.getImUser(), 9);
            }

            int i = message.getUnReadMessageCount();
            if (i > 0) {
                String unReadMessage = i > 99 ? "99+" : ("" + i);
                this.holder.tvMessageCount.setText(unReadMessage);
                this.holder.tvMessageCount.setVisibility(View.VISIBLE);
            } else {
                this.holder.tvMessageCount.setVisibility(View.GONE);
            }
            ChatMessageEntity m = ChatUtil.getLastMessageFromRoom(ChatRoomUtil.createOrQueryRoom(message));
            if (m != null) {
                message.setMessageContent(m.getMessage_content());
                message.setMessageContentType(m.getMessage_content_type());
                message.setMessageType(m.getMessage_type());
                message.setMessageTime(m.getMessage_send_time());
                message.setMessageId(m.getServer_id());
            }
            // 3 代表一对一功能 1 代表图片 4代表小视频 0代表文本消息  5代表礼物   6代表分享直播间
            if ("2".equals(message.getMessageContentType())) {
                this.holder.tvMessageContent.setText(R.string.red_pack_new);
            } else if ("3".equals(message.getMessageContentType())) {
                this.holder.tvMessageContent.setText(R.string.private_solo);
            } else if ("1".equals(message.getMessageContentType())) {
                this.holder.tvMessageContent.setText(R.string.private_img);
            } else if ("4".equals(message.getMessageContentType())) {
                this.holder.tvMessageContent.setText(R.string.private_video);
            } else if ("0".equals(message.getMessageContentType())) {
                this.holder.tvMessageContent.setText(message.getMessageContent());
            } else if ("5".equals(message.getMessageContentType())) {
                this.holder.tvMessageContent.setText(R.string.chat_gift);
            } else if ("6".equals(message.getMessageContentType())) {
                ChatLivingEntity entity = JsonUtils.fromJson(message.getMessageContent(), ChatLivingEntity.class);
                if (entity != null) {
                    this.holder.tvMessageContent.setText(entity.getTitle());
                }
            } else {
                this.holder.tvMessageContent.setText(context.getString(R.string.txt_not_support));
            }


        }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_message_layout;
    }

    class ViewHolder {
        @BindView(R.id.iv_message_photo)
        CircleImageView ivMessagePhoto;
        @BindView(R.id.tv_message_title)
        AppCompatTextView tvMessageTitle;
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;
        @BindView(R.id.tv_message_content)
        TextView tvMessageContent;
        @BindView(R.id.tv_message_count)
        TextView tvMessageCount;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            tvMessageTitle.setTextColor(Color.WHITE);
            tvMessageTime.setTextColor(Color.WHITE);
            tvMessageContent.setTextColor(Color.WHITE);
        }
    }
}
