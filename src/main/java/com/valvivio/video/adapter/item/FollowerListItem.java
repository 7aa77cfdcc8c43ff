/*
 * Follower row in mode 0, whose follow-box art depends on getFaned.
 */
package com.valvivio.video.adapter.item;

public class FollowerListItem extends FollowerFansItem {
    public FollowerListItem() {
        super(0);
    }
}
