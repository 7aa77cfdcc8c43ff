/*
 * Shared binder for one row of the chat message list; each message type extends it. onBindData
 * decides whether the current user sent the message by comparing their IM user id with the
 * message's sender id. It then shows either the own-side or the friend-side layout, fills in the
 * time and avatar, and passes the chosen side to the subclass through onBindChatContent for the
 * type-specific content. Avatars come from the locally cached chat user; when none is cached, a
 * sync is requested instead of loading an image.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.utils.TimeUtils;

public abstract class BaseMessageAdapterItem
        implements ItemViewDelegate<ChatMessageEntity> {
    /**
     * Used by subclasses to fetch strings, open dialogs and start activities.
     */
    protected Context mContext;
    /**
     * May be null; each call site in these items checks it before use.
     */
    protected MessageRvAdapter.OnChatItemClickListener mOnChatItemClickListener;

    public BaseMessageAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener listener) {
        this.mContext = context;
        mOnChatItemClickListener = listener;
    }

    @Override
    public void onBindView(BaseViewHolder<ChatMessageEntity> holder) {
    }

    @Override
    public void onBindData(BaseViewHolder<ChatMessageEntity> helper, ChatMessageEntity tItem, final int position) {

        // If the current user has no IM id, the equality test below fails and every message is
        // drawn on the friend side.
        final String nowSenderId = YZBApplication.getCurrentUser().getNew_imuser();
        String timeString = TimeUtils.formatChatTime(helper.getContext(), tItem.getMessage_send_time());
        if (!TextUtils.isEmpty(nowSenderId) && nowSenderId.equals(tItem.getSender_imuser())) {
            helper.setVisibility(R.id.ll_sender_layout, View.VISIBLE);
            helper.setVisibility(R.id.ll_friend_layout, View.GONE);
            helper.setText(R.id.tv_chat_time_self, timeString);
            // A send_state of 16 hides both the spinner and the failure icon; 17 shows only the
            // failure icon; any other value, for example 0, shows only the progress bar.
            if (tItem.getSend_state() == 16) {
                helper.setVisibility(R.id.pb_send_message, View.INVISIBLE);
                helper.setVisibility(R.id.iv_send_state, View.INVISIBLE);
            } else if (tItem.getSend_state() == 17) {
                // show the failure marker
                helper.setVisibility(R.id.pb_send_message, View.INVISIBLE);
                helper.setVisibility(R.id.iv_send_state, View.VISIBLE);
            } else {
                helper.setVisibility(R.id.pb_send_message, View.VISIBLE);
                helper.setVisibility(R.id.iv_send_state, View.INVISIBLE);
            }

            ChatUserEntity entity = ChatUserUtil.getChatUserinfo(nowSenderId);
            if (entity != null) {
                helper.loadImage(R.id.iv_sender_head, entity.getLogourl(), R.drawable.somebody);
            } else {
                // With no cached user, this asks for the user's basic info to be fetched, and the
                // avatar is left unloaded for this bind; the 8 is passed through as given.
                ChatUtil.syncUserBaseInfo(helper.getContext(), nowSenderId, 8);
            }

            onBindChatContent(helper, tItem, position, true);
        } else {
            helper.setVisibility(R.id.ll_sender_layout, View.GONE);
            helper.setVisibility(R.id.ll_friend_layout, View.VISIBLE);
            helper.setText(R.id.tv_chat_time_friend, timeString);
            // The listener is replaced on every bind, so position refers to the row currently
            // bound rather than to one the reused view showed earlier.
            helper.getView(R.id.iv_friend_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnChatItemClickListener != null) {
                        mOnChatItemClickListener.onFriendHeadClick(position);
                    }
                }
            });
            ChatUserEntity entity = ChatUserUtil.getChatUserinfo(tItem.getSender_imuser());
            if (entity != null) {
                helper.loadImage(R.id.iv_friend_head, entity.getLogourl(), R.drawable.somebody);
            } else {
                ChatUtil.syncUserBaseInfo(helper.getContext(), tItem.getSender_imuser(), 8);
            }

            onBindChatContent(helper, tItem, position, false);
        }

    }

    /**
     * Implementations fill the sender-side views when isSender is true and the friend-side views
     * otherwise. Each layout must contain both sets, because the base toggles ll_sender_layout and
     * ll_friend_layout on every bind.
     */
    public abstract void onBindChatContent(final BaseViewHolder<ChatMessageEntity> helper, final ChatMessageEntity tItem, final int position, boolean isSender);
}
