package com.valvivio.video.adapter.item;

import android.content.Context;

/**
 * Mode 3: a plain user row, without the follow button and live info.
 */
public class UserItem extends FollowerFansItem {
    public UserItem(Context context) {
        super(3);
    }
}
