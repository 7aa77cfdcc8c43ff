/*
 * A serializable private-letter message used both as a conversation row, with nickname, avatar,
 * last message id, unread count and time section, and as the source for a stored
 * ChatMessageEntity. Identity rests on the server messageId alone: equals and hashCode use only
 * it, so two letters with the same id count as duplicates in sets and maps whatever their other
 * fields hold. Ordering compares the messageTime strings.
 */
package com.valvivio.video.bean.chat;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;

import java.io.Serializable;

public class PrivateLetter implements Serializable, Comparable<PrivateLetter> {
    // 对方的昵称【消息的发送方】
    private String nickname;
    // 头像
    private String avatar;
    // 服务端消息ID
    private long messageId;
    // IM用户ID
    private String imUser;
    // 消息类型
    private String messageType;
    // 消息内容类型
    private String messageContentType;
    // 消息内容
    private String messageContent;
    // 消息的发送时间
    private String messageTime;
    // 最后一条消息的ID
    private String lastMessageId;
    // 是否是自己
    private boolean isSelf = false;

    private String time_section;
    // 未读消息个数
    private int unReadMessageCount;

    public PrivateLetter() {
    }

    /**
     * Leaves isSelf false, lastMessageId and time_section null and the unread count at zero.
     */
    public PrivateLetter(String nickname, String avatar, long messageId, String imUser, String messageType, String messageContentType, String messageContent, String messageTime) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.messageId = messageId;
        this.imUser = imUser;
        this.messageType = messageType;
        this.messageContentType = messageContentType;
        this.messageContent = messageContent;
        this.messageTime = messageTime;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    @Override
    public String toString() {
        return messageId + " , " + imUser + " , " + nickname + " , " + messageContent;
    }

    /**
     * Builds an incoming message from this letter, with the current IM user as receiver, imUser as
     * sender and a fixed send state of 16. The room id comes from ChatRoomUtil.createOrQueryRoom,
     * which is given this whole letter.
     */
    public ChatMessageEntity getChatMessage() {
        ChatMessageEntity message = new ChatMessageEntity();
        message.setServer_id(messageId);
        message.setReceiver_imuser(YZBApplication.getImUserId());
        message.setSender_imuser(imUser);
        message.setMessage_type(messageType);
        message.setMessage_content_type(messageContentType);
        message.setMessage_send_time(messageTime);
        message.setMessage_content(messageContent);
        message.setBy_self(false);
        message.setSend_state(16);
        long chatRoomId = ChatRoomUtil.createOrQueryRoom(this);
        // A negative room id is not stored, so the entity's room id stays unset.
        if (chatRoomId >= 0) {
            message.setChat_room_id(chatRoomId);
        }
        return message;
    }

    /**
     * Sets the same fields as the no-argument version but uses the room id as given, with no room
     * lookup and no sign check.
     */
    public ChatMessageEntity getChatMessage(long chatRoomId) {
        ChatMessageEntity message = new ChatMessageEntity();
        message.setServer_id(messageId);
        message.setReceiver_imuser(YZBApplication.getImUserId());
        message.setSender_imuser(imUser);
        message.setMessage_type(messageType);
        message.setMessage_content_type(messageContentType);
        message.setMessage_send_time(messageTime);
        message.setMessage_content(messageContent);
        message.setBy_self(false);
        message.setSend_state(16);
        message.setChat_room_id(chatRoomId);
        return message;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageContentType() {
        return messageContentType;
    }

    public void setMessageContentType(String messageContentType) {
        this.messageContentType = messageContentType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getImUser() {
        return imUser;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setImUser(String imUser) {
        this.imUser = imUser;
    }

    /**
     * Lexicographic string comparison, so order matches time only for equal-width formats; for
     * example "9:05" sorts after "10:00" because '9' > '1'. A null messageTime on either side
     * throws NullPointerException.
     */
    @Override
    public int compareTo(PrivateLetter o) {
        return getMessageTime().compareTo(o.getMessageTime());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PrivateLetter)) {
            return false;
        }
        PrivateLetter o = (PrivateLetter) obj;
        // Only messageId decides equality; nickname, content and time are ignored.
        return this.messageId == o.messageId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does, so id 5 gives 5 and
        // equal ids always hash alike.
        return (int) (messageId ^ (messageId >>> 32));
    }

    public String getTime_section() {
        return time_section;
    }

    public void setTime_section(String time_section) {
        this.time_section = time_section;
    }
}
