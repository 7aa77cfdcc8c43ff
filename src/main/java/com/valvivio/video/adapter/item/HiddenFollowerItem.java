/*
 * Follower row in mode 5, with the follow box gone and the badge row hidden.
 */
package com.valvivio.video.adapter.item;

public class HiddenFollowerItem extends FollowerFansItem {
    public HiddenFollowerItem() {
        super(5);
    }
}
