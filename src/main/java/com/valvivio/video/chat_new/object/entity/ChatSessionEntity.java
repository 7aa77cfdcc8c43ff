package com.valvivio.video.chat_new.object.entity;

import com.valvivio.video.bean.chat.PrivateLetter;

/**
 * One chat session: the peer's im user id, the newest letter and how many of its letters are
 * unread.
 */
public class ChatSessionEntity {
    private String imSession;
    private String latestMessageId;
    private int unreadCount;
    private PrivateLetter lastMessage;

    public String getImSession() {
        return imSession;
    }

    public String getLatestMessageId() {
        return latestMessageId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public PrivateLetter getLastMessage() {
        return lastMessage;
    }
}
