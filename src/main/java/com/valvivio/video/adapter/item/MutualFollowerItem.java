/*
 * Follower row in mode 1, always using the mutual-follow box art.
 */
package com.valvivio.video.adapter.item;

public class MutualFollowerItem extends FollowerFansItem {
    public MutualFollowerItem() {
        super(1);
    }
}
