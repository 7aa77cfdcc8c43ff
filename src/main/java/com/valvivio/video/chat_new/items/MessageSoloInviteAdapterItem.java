/*
 * Renders a chat message carrying a solo invitation whose content is JSON parsed into
 * ChatSoloEntity. Sent messages only show a not-supported notice. Received ones show the invite
 * title and make the invite area tappable. A tap either shows a forbid toast, when the item was
 * built with fromLive set, or asks ApiClient.getSoloInfo for the invite's current details and
 * opens LiveWaitingCallActivity if the response passes its checks. Errors from that request appear
 * as toasts.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.bean.solo2.SoloEntity;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.object.entity.ChatSoloEntity;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.LogUtils2;
import com.valvivio.video.utils.ToastUtils;

public class MessageSoloInviteAdapterItem extends BaseMessageAdapterItem {

    /**
     * When true, tapping a received invite only shows a toast instead of requesting the invite
     * details; it is fixed at construction.
     */
    private boolean fromLive;

    public MessageSoloInviteAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener onChatItemClickListener, boolean fromLive) {
        super(context, onChatItemClickListener);
        this.fromLive = fromLive;
    }

    /**
     * Builds the item with fromLive false, so taps on received invites start the request.
     */
    public MessageSoloInviteAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener onChatItemClickListener) {
        this(context, onChatItemClickListener, false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_item_send_msg_solo_invitate;
    }

    @Override
    public void onBindView(BaseViewHolder<ChatMessageEntity> holder) {

    }

    @Override
    public void onBindChatContent(BaseViewHolder<ChatMessageEntity> holder, ChatMessageEntity entity, int position, boolean isSend) {
        String notSupport = holder.getContext().getString(R.string.txt_message_not_support);
        // Null when the content does not parse; the received branch then leaves the title
        // untouched and taps do nothing.
        final ChatSoloEntity chatSoloEntity = JsonUtils.fromJson(entity.getMessage_content(), ChatSoloEntity.class);
        if (isSend) {
            // Sent invites get no click listener, so only received invites can be opened.
            holder.setText(R.id.iv_sender_content, notSupport);
        } else {
            if (chatSoloEntity != null) {
                holder.setText(R.id.msg_content, chatSoloEntity.getTitle());
            }
            holder.getView(R.id.ll_solo_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatSoloEntity != null) {
                        if (!fromLive) {// from單聊界面
                            requestSoloChat(chatSoloEntity);
                        } else {// from直播间
                            ToastUtils.showToast(mContext, R.string.solo_in_live_forbid);
                        }
                    }
                }
            });
        }

    }

    private void requestSoloChat(ChatSoloEntity chatSoloEntity) {
        if (chatSoloEntity == null) {
            return;
        }
        ApiClient.getSoloInfo(mContext, chatSoloEntity.getSoloId(), "", new f<SoloEntity>() {
            @Override
            public void onSuccess(Response<SoloEntity> response) {

                SoloEntity soloEntity = response.body();
                // Opens the waiting screen only for a body with a non-empty name and status 1; any
                // other success response is silently ignored.
                if (soloEntity != null && !TextUtils.isEmpty(soloEntity.getName()) && soloEntity.getStatus() == 1) {
                    Intent intent = new Intent(mContext, LiveWaitingCallActivity.class);
                    // The parsed SoloEntity reaches LiveWaitingCallActivity under the "data"
                    // extra.
                    intent.putExtra("data", soloEntity);
                    mContext.startActivity(intent);
                    String url = "one_to_one_invite_url";
                    LogUtils2.log(url);
                }
            }

            @Override
            public void onLotusError(int code, String message) {
                // The base handling runs first, then the server-provided message is shown as a
                // toast.
                super.onLotusError(code, message);
                ToastUtils.showMessage(mContext, message);
            }

            @Override
            public void onError(Response<SoloEntity> response) {
                super.onError(response);
                ToastUtils.showToast(mContext, R.string.Network_error);
            }
        });
    }


}
