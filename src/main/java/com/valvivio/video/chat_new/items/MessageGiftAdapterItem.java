/*
 * Renders a gift message by parsing the message content JSON into a gift entity, then showing its
 * icon and a count-and-name line on whichever side the base class chose.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.object.entity.ChatGiftTypeEntity;
import com.valvivio.video.utils.JsonUtils;

public class MessageGiftAdapterItem extends BaseMessageAdapterItem {

    /**
     * Holds the same context that the base constructor stores, and it hides the base field within
     * this class.
     */
    private Context mContext;


    public MessageGiftAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener listener) {
        super(context, listener);
        mContext = context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_item_gift_type;
    }

    @Override
    public void onBindChatContent(final BaseViewHolder<ChatMessageEntity> helper, final ChatMessageEntity tItem, final int position, boolean isSender) {
        // When fromJson returns no object, the gift icon and text views are not updated during
        // this bind.
        ChatGiftTypeEntity giftBean = JsonUtils.fromJson(tItem.getMessage_content(), ChatGiftTypeEntity.class);
        if (giftBean != null) {
            if (isSender) {
                helper.loadImage(R.id.iv_send_gift, giftBean.getIcon());
                // The chat_type_gift format receives the gift count first and the gift name
                // second.
                helper.setText(R.id.tv_send_gift, mContext.getString(R.string.chat_type_gift, giftBean.getNumber(), giftBean.getName()));
            } else {
                helper.loadImage(R.id.iv_friend_gift, giftBean.getIcon());
                helper.setText(R.id.tv_friend_gift, mContext.getString(R.string.chat_type_gift, giftBean.getNumber(), giftBean.getName()));
            }
        }

    }
}
