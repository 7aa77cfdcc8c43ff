package com.valvivio.video.chat_new.object;

/**
 * Server id of a private letter that was sent.
 */
public class SendMsgResult {
    private long messageId;

    public long getMessageId() {
        return messageId;
    }
}
