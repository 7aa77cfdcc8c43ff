package com.valvivio.video.chat_new.object.entity;

/**
 * Content of a live-share message: the video, its cover, title and permission.
 */
public class ChatLivingEntity {
    private String vid;
    private String cover;
    private String title;
    private int permission;

    public String getVid() {
        return vid;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public int getPermission() {
        return permission;
    }
}
