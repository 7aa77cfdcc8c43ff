/*
 * Renders a chat conversation by turning each stored message into one of several row delegates.
 * getItemViewType reads the message's content-type string, parses its JSON body and checks that
 * one required field is present, giving a view-type constant. getAdaperItem turns that constant
 * into a delegate that gets the context and the click listener. While attached to a RecyclerView
 * the adapter is registered on the default EventBus and redraws every row when a matching event
 * arrives.
 */
package com.valvivio.video.chat_new.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.items.MessageGiftAdapterItem;
import com.valvivio.video.chat_new.items.MessageImageAdapterItem;
import com.valvivio.video.chat_new.items.MessageLivingAdapterItem;
import com.valvivio.video.chat_new.items.MessageNotSurpportItem;
import com.valvivio.video.chat_new.items.MessageRedPackAdapterItem;
import com.valvivio.video.chat_new.items.MessageSoloInviteAdapterItem;
import com.valvivio.video.chat_new.items.MessageTextAdapterItem;
import com.valvivio.video.chat_new.items.MessageVideoAdapterItem;
import com.valvivio.video.chat_new.object.entity.ChatGiftTypeEntity;
import com.valvivio.video.chat_new.object.entity.ChatLivingEntity;
import com.valvivio.video.chat_new.object.entity.ChatMediaEntity;
import com.valvivio.video.chat_new.object.entity.ChatRedDevelopEntity;
import com.valvivio.video.chat_new.object.entity.ChatSoloEntity;
import com.valvivio.video.utils.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageRvAdapter extends BaseRecyclerAdapter<ChatMessageEntity> {

    /**
     * 普通文本类型
     */
    public static final int TYPE_CHAT_TEXT = 1;

    /**
     * 图片类型
     */
    public static final int TYPE_CHAT_IMG = 2;

    /**
     * 小视频类型
     */
    public static final int TYPE_CHAT_VIDEO = 3;

    /**
     * 红包类型
     */
    public static final int TYPE_CHAT_RED_PACK = 4;

    /**
     * 单挑邀请
     */
    public static final int TYPE_CHAT_SOLO_INVITATE = 5;

    /**
     * 直播
     */
    public static final int TYPE_CHAT_LIVING = 6;

    /**
     * 礼物
     */
    public static final int TYPE_CHAT_GIFT = 8;

    /**
     * 不支持的类型
     */
    public static final int TYPE_NOT_SUPPORT = -1;

    /**
     * Only the solo-invite delegate receives this flag.
     */
    private boolean isFromLive;
    /**
     * Passed into each delegate when it is created, so it must be set before rows are built; a
     * later call does not reach delegates that already exist.
     */
    private OnChatItemClickListener mOnChatItemClickListener;   //聊天item点击事件监听

    public interface OnChatItemClickListener {
        /**
         * 好友点击头像回调
         * @param position 所在列表中的位置
         */
        void onFriendHeadClick(int position);

        /**
         * 聊天文本内容长按
         * @param position 所以列表中的位置
         */
        void onMessageLongClick(int position);
    }

    public void setOnChatItemClickListener(OnChatItemClickListener listener) {
        mOnChatItemClickListener = listener;
    }

    public MessageRvAdapter(Context context) {
        this(context, false);
    }

    public MessageRvAdapter(Context context, boolean isFromLive) {
        super(context);
        this.isFromLive = isFromLive;
    }

    @Override
    protected ItemViewDelegate<ChatMessageEntity> getAdaperItem(int viewType) {
        if (viewType == MessageRvAdapter.TYPE_CHAT_TEXT) {
            return new MessageTextAdapterItem(mContext, mOnChatItemClickListener);
        } else if (viewType == MessageRvAdapter.TYPE_CHAT_RED_PACK) {
            return new MessageRedPackAdapterItem(mContext, mOnChatItemClickListener);
        } else if (viewType == MessageRvAdapter.TYPE_CHAT_SOLO_INVITATE) {
            // The only delegate that is told whether the chat is shown inside a live screen.
            return new MessageSoloInviteAdapterItem(mContext, mOnChatItemClickListener, isFromLive);
        } else if (viewType == MessageRvAdapter.TYPE_CHAT_IMG) {
            return new MessageImageAdapterItem(mContext, mOnChatItemClickListener);
        } else if (viewType == MessageRvAdapter.TYPE_CHAT_VIDEO) {
            return new MessageVideoAdapterItem(mContext, mOnChatItemClickListener);
        } else if (viewType == TYPE_CHAT_LIVING) {
            return new MessageLivingAdapterItem(mContext, mOnChatItemClickListener);
        } else if (viewType == TYPE_CHAT_GIFT) {
            return new MessageGiftAdapterItem(mContext, mOnChatItemClickListener);
        } else {
            return new MessageNotSurpportItem(mContext, mOnChatItemClickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessageEntity chatMessageEntity = getList().get(position);
        String jsonStr = chatMessageEntity.getMessage_content();
        if ("0".equals(chatMessageEntity.getMessage_content_type())) {
            //普通文本
            return TYPE_CHAT_TEXT;
        } else if ("2".equals(chatMessageEntity.getMessage_content_type())) {
            //红包
            ChatRedDevelopEntity chatRedDevelopEntity = JsonUtils.fromJson(jsonStr, ChatRedDevelopEntity.class);
            // A body that fails to parse, or parses with an empty required field, does not return
            // here and falls through to TYPE_NOT_SUPPORT.
            if (chatRedDevelopEntity != null && !TextUtils.isEmpty(chatRedDevelopEntity.getContent())) {
                return TYPE_CHAT_RED_PACK;
            }
        } else if ("3".equals(chatMessageEntity.getMessage_content_type())) {
            //单挑邀请
            ChatSoloEntity chatSoloEntity = JsonUtils.fromJson(jsonStr, ChatSoloEntity.class);
            // The solo-invite id is the field that must be present for this type.
            if (chatSoloEntity != null && !TextUtils.isEmpty(chatSoloEntity.getSoloId())) {
                return TYPE_CHAT_SOLO_INVITATE;
            }
        } else if ("1".equals(chatMessageEntity.getMessage_content_type())) {
            //图片
            ChatMediaEntity chatMediaEntity = JsonUtils.fromJson(jsonStr, ChatMediaEntity.class);
            // Images and videos share ChatMediaEntity and both need a non-empty url; for example a
            // "4" message whose JSON has an empty url ends up as TYPE_NOT_SUPPORT and not as
            // video.
            if (chatMediaEntity != null && !TextUtils.isEmpty(chatMediaEntity.getUrl())) {
                return TYPE_CHAT_IMG;
            }
        } else if ("4".equals(chatMessageEntity.getMessage_content_type())) {
            //小视频
            ChatMediaEntity chatMediaEntity = JsonUtils.fromJson(jsonStr, ChatMediaEntity.class);
            if (chatMediaEntity != null && !TextUtils.isEmpty(chatMediaEntity.getUrl())) {
                return TYPE_CHAT_VIDEO;
            }
        } else if ("6".equals(chatMessageEntity.getMessage_content_type())) {
            //直播
            ChatLivingEntity chatLivingEntity = JsonUtils.fromJson(jsonStr, ChatLivingEntity.class);
            // Living messages need a non-empty vid.
            if (chatLivingEntity != null && !TextUtils.isEmpty(chatLivingEntity.getVid())) {
                return TYPE_CHAT_LIVING;
            }
        } else if ("5".equals(chatMessageEntity.getMessage_content_type())) {
            //礼物
            ChatGiftTypeEntity chatGiftTypeEntity = JsonUtils.fromJson(jsonStr, ChatGiftTypeEntity.class);
            // Gift messages need a non-empty icon.
            if (chatGiftTypeEntity != null && !TextUtils.isEmpty(chatGiftTypeEntity.getIcon())) {
                return TYPE_CHAT_GIFT;
            }
        }
        // Also reached when the content type is null or any string not handled above.
        return TYPE_NOT_SUPPORT;
    }

    /**
     * Delivered on the main thread, so the refresh can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage msg) {
        if (msg != null && 8 == msg.getWhat()) {
            // Redraws every row, not only the changed ones, so it also rechecks each row's view
            // type.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registration follows attachment and is undone in onDetachedFromRecyclerView, so events
        // arrive only while the list is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        releaseEventBus();
    }

    public void releaseEventBus() {
        // The isRegistered check makes this a no-op when it was never registered or already
        // released, so callers can invoke it directly as well as through detachment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
