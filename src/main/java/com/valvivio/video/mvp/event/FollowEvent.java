package com.valvivio.video.mvp.event;

/**
 * Posted when the current user follows or unfollows userName.
 */
public class FollowEvent {
    public String userName;
    public boolean followed;

    public FollowEvent(String userName, boolean followed) {
        this.userName = userName;
        this.followed = followed;
    }
}
