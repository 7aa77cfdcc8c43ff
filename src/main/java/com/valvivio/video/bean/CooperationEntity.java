package com.valvivio.video.bean;

import com.valvivio.video.bean.user.UserEntity;

import java.util.List;

/** A cooperation card: its picture, title or description and the users in it. */
public class CooperationEntity {
    private String thumb;
    private String title;
    private String description;
    private List<UserEntity> users;

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<UserEntity> getUsers() {
        return users;
    }
}
