/*
 * Renders an image message from JSON content that carries a remote url and an optional local file
 * path. A tap opens the full-screen viewer with the remote url, but only when the host context is
 * SingleChatActivity. A long press on the user's own image reports the row position to the list
 * listener; friend images get only the tap handler.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.chat_new.activity.ChatDisplayImageActivity;
import com.valvivio.video.chat_new.activity.SingleChatActivity;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.object.entity.ChatMediaEntity;
import com.valvivio.video.utils.JsonUtils;

public class MessageImageAdapterItem extends BaseMessageAdapterItem {

    public MessageImageAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_item_send_msg_type_image;
    }

    @Override
    public void onBindChatContent(final BaseViewHolder<ChatMessageEntity> helper, final ChatMessageEntity tItem, final int position, boolean isSender) {
        final ChatMediaEntity mediaEntity = JsonUtils.fromJson(tItem.getMessage_content(), ChatMediaEntity.class);
        if (mediaEntity != null) {
            // Despite its name this is the tap handler. It starts ChatDisplayImageActivity with
            // the url under "key_path" only when mContext is a SingleChatActivity; in any other
            // host, a tap does nothing.
            View.OnClickListener longListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mContext instanceof SingleChatActivity) {
                        Intent intent = new Intent(mContext, ChatDisplayImageActivity.class);
                        intent.putExtra("key_path", mediaEntity.getUrl());
                        mContext.startActivity(intent);
                    }
                }
            };
            if (isSender) {
                // When a local file path is present it is loaded first, and then the url load is
                // issued on the same view with the somebody placeholder.
                if (!TextUtils.isEmpty(mediaEntity.getFilePath())) {
                    helper.loadImage(R.id.iv_sender_content, mediaEntity.getFilePath());
                }
                helper.loadImage(R.id.iv_sender_content, mediaEntity.getUrl(), R.drawable.somebody);
                helper.getView(R.id.iv_sender_content).setOnClickListener(longListener);
                helper.getView(R.id.iv_sender_content).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (mOnChatItemClickListener != null) {
                            mOnChatItemClickListener.onMessageLongClick(position);
                        }
                        // Returning true consumes the long press, so the tap handler does not also
                        // fire for the same gesture.
                        return true;
                    }
                });
            } else {
                helper.loadImage(R.id.iv_friend_content, mediaEntity.getUrl(), R.drawable.somebody);
                helper.getView(R.id.iv_friend_content).setOnClickListener(longListener);
            }
        }


    }
}
