/*
 * Fallback row for messages that have no dedicated binder. It shows the fixed not-supported string
 * on whichever side the base class chose and never reads the message content.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;

public class MessageNotSurpportItem extends BaseMessageAdapterItem {

    public MessageNotSurpportItem(Context context, MessageRvAdapter.OnChatItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_item_send_msg_type_not_surpport;
    }

    @Override
    public void onBindView(BaseViewHolder holder) {

    }

    @Override
    public void onBindChatContent(final BaseViewHolder<ChatMessageEntity> helper, final ChatMessageEntity tItem, final int position, boolean isSender) {
        // Because the content is never parsed, any payload, whether empty or malformed, produces
        // the same text.
        String notSurpport = helper.getContext().getString(R.string.txt_message_not_support);
        if (isSender) {
            helper.setText(R.id.iv_sender_content, notSurpport);
        } else {
            helper.setText(R.id.iv_friend_content, notSurpport);
        }
    }
}
