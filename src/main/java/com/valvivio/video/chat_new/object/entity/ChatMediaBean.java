package com.valvivio.video.chat_new.object.entity;

/**
 * What a media message stores as its content: the uploaded url and the local file path.
 */
public class ChatMediaBean {
    private String url;
    private String filePath;

    public ChatMediaBean(ChatMediaEntity entity) {
        this.url = entity.getUrl();
        this.filePath = entity.getFilePath();
    }
}
