/*
 * Follower row fixed to mode 4, which shows the badge row and the follow box.
 */
package com.valvivio.video.adapter.item;

public class AnchorFollowerItem extends FollowerFansItem {
    public AnchorFollowerItem() {
        super(4);
    }
}
