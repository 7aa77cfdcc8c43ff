/*
 * Lists the extra send actions for a chat input panel as rows of icons. One shared delegate type
 * inflates the same layout for every row and sets the icon from the item's drawable resource.
 */
package com.valvivio.video.chat_new.adapter;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.chat_new.object.ChatSendExtra;

public class SendExtraMessageRvAdapter extends BaseRecyclerAdapter<ChatSendExtra> {
    public SendExtraMessageRvAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemViewDelegate<ChatSendExtra> getAdaperItem(int i) {
        // The view-type argument is ignored because all rows look the same.
        return new ItemViewDelegate<ChatSendExtra>() {

            @Override
            public int getLayoutRes() {
                return R.layout.chat_item_send_extra_msg_layout;
            }

            @Override
            public void onBindView(BaseViewHolder<ChatSendExtra> holder) {
            }

            @Override
            public void onBindData(BaseViewHolder<ChatSendExtra> holder, ChatSendExtra sendExtra, int i) {
                holder.setImageRes(R.id.iv_icon, sendExtra.getDrawableRes());
            }
        };
    }
}
