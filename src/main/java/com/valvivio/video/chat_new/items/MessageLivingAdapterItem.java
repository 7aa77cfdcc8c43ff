/*
 * Renders a shared live stream by parsing the content into a living entity and showing its cover
 * and title. Tapping the watch area passes the entity's vid and permission to
 * ShareUtils.watchVideo. Both sides use the same views, so isSender is ignored.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.object.entity.ChatLivingEntity;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.ShareUtils;

public class MessageLivingAdapterItem extends BaseMessageAdapterItem {

    private Context mContext;

    public MessageLivingAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener listener) {
        super(context, listener);
        this.mContext = context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_item_living_type;
    }

    @Override
    public void onBindChatContent(final BaseViewHolder<ChatMessageEntity> helper, final ChatMessageEntity tItem, final int position, boolean isSender) {
        // When parsing yields no entity, the cover, the title and the watch click handler are not
        // set during this bind.
        final ChatLivingEntity LivingEntity = JsonUtils.fromJson(tItem.getMessage_content(), ChatLivingEntity.class);
        if (LivingEntity != null) {
            helper.loadImage(R.id.ic_living_cover, LivingEntity.getCover());
            helper.setText(R.id.tv_living_desc, LivingEntity.getTitle());
            helper.getView(R.id.click_watch_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The final entity is captured, so a tap acts on the message that was bound
                    // when this handler was installed.
                    ShareUtils.watchVideo(mContext, LivingEntity.getVid(), LivingEntity.getPermission());
                }
            });

        }

    }
}
