package com.valvivio.video.bean.chat;

/**
 * Count of unread messages, as polled for the message badge.
 */
public class MessageNotifyEntity {
    private int newMessageCount;

    public int getNewMessageCount() {
        return newMessageCount;
    }
}
