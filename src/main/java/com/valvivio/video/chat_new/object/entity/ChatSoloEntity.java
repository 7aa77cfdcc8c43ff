package com.valvivio.video.chat_new.object.entity;

/**
 * Content of a one-to-one call invitation message.
 */
public class ChatSoloEntity {
    private String soloId;
    private String title;

    public String getSoloId() {
        return soloId;
    }

    public String getTitle() {
        return title;
    }
}
