/*
 * Binds a plain text chat message. The raw message content goes into the sender bubble for sent
 * messages or the friend bubble for received ones. In both cases a long press passes the row
 * position to the chat item listener, if one was supplied.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;

public class MessageTextAdapterItem extends BaseMessageAdapterItem {

    public MessageTextAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener onChatItemClickListener) {
        super(context, onChatItemClickListener);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_item_send_msg_type_text;
    }

    @Override
    public void onBindView(BaseViewHolder<ChatMessageEntity> holder) {

    }

    @Override
    public void onBindChatContent(BaseViewHolder<ChatMessageEntity> holder,
                                  final ChatMessageEntity entity, final int position, boolean isSend) {
        // The two branches differ only in the view id, so a change to one side normally needs the
        // same change on the other.
        if (isSend) {
            holder.setText(R.id.iv_sender_content, entity.getMessage_content());
            holder.getView(R.id.iv_sender_content).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnChatItemClickListener != null) {
                        mOnChatItemClickListener.onMessageLongClick(position);
                    }
                    // Returning true consumes the long press even when no listener is set, so no
                    // click fires after it.
                    return true;
                }
            });
        } else {
            holder.setText(R.id.iv_friend_content, entity.getMessage_content());
            holder.getView(R.id.iv_friend_content).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnChatItemClickListener != null) {
                        mOnChatItemClickListener.onMessageLongClick(position);
                    }
                    return true;
                }
            });
        }
    }
}
