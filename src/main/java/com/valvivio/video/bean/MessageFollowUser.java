package com.valvivio.video.bean;

/**
 * The latest message of a message group: its text, or for the new-friends group the user who
 * followed (name, nickname).
 */
public class MessageFollowUser {
    private String name;
    private String nickname;
    private String text;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getText() {
        return text;
    }
}
