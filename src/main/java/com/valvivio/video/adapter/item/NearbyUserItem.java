/*
 * Follower row in mode 2, adding a distance label and the badge row.
 */
package com.valvivio.video.adapter.item;

public class NearbyUserItem extends FollowerFansItem {
    public NearbyUserItem() {
        super(2);
    }
}
