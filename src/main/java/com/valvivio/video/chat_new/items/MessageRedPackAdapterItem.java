/*
 * Renders a red-envelope message. The content is parsed once per bind, and the resulting entity is
 * captured by the click handlers. Tapping the user's own envelope opens RedEnvelopInfoDialog with
 * an extra true argument, while a friend's envelope uses the two-argument constructor. A long
 * press on the user's own envelope reports the row position to the list listener.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.object.entity.ChatRedDevelopEntity;
import com.valvivio.video.dialog.RedEnvelopInfoDialog;
import com.valvivio.video.utils.JsonUtils;

public class MessageRedPackAdapterItem extends BaseMessageAdapterItem {

    public MessageRedPackAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_item_send_msg_type_red_envelop;
    }

    @Override
    public void onBindView(BaseViewHolder<ChatMessageEntity> holder) {

    }

    @Override
    public void onBindChatContent(final BaseViewHolder<ChatMessageEntity> helper, final ChatMessageEntity tItem, final int position, boolean isSender) {
        // Parsed before the side is chosen, and there is no null check, so click handlers are
        // installed whatever fromJson returns.
        final ChatRedDevelopEntity redDevelopEntity = JsonUtils.fromJson(tItem.getMessage_content(), ChatRedDevelopEntity.class);
        if (isSender) {
            View view = helper.getView(R.id.chat_red_pack_by_self);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The three-argument form with true is used only for the user's own envelope.
                    new RedEnvelopInfoDialog(mContext, redDevelopEntity, true).showDialog();

                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnChatItemClickListener != null) {
                        mOnChatItemClickListener.onMessageLongClick(position);
                    }
                    // Returning true consumes the long press, so the tap dialog does not also
                    // open.
                    return true;
                }
            });
        } else {
            // Friend envelopes get no long-press handler, so onMessageLongClick is reachable here
            // only for the user's own envelopes.
            helper.getView(R.id.chat_red_pack_by_friend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new RedEnvelopInfoDialog(mContext, redDevelopEntity).showDialog();
                }
            });
        }
    }
}
