package com.valvivio.video.bean.user;

import java.util.List;

/**
 * The users that the current user knows, and the super managers.
 */
public class UserEntityArray {
    private List<UserEntity> users;
    private List<UserEntity> supper_managers;

    public List<UserEntity> getUsers() {
        return users;
    }

    public List<UserEntity> getSupper_managers() {
        return supper_managers;
    }
}
