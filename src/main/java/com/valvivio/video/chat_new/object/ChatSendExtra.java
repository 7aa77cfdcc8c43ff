package com.valvivio.video.chat_new.object;

import com.ccvideo.R;

/**
 * One entry of the "more" panel of a private chat: its label and what it sends. type 1 red
 * packet, 2 picture, 3 video, 4 coin transfer, 5 gift.
 */
public class ChatSendExtra {
    private String name;
    private int type;

    public ChatSendExtra(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * The icon of the entry, chosen by its type.
     */
    public int getDrawableRes() {
        switch (type) {
            case 1:
                return R.drawable.icon_red_pack_received;
            case 3:
                return R.drawable.icon_user_video_0;
            case 4:
                return R.drawable.icon_permission_money;
            case 5:
                return R.drawable.ic_gift_icon;
            case 2:
            default:
                return R.drawable.ic_take_photo_footheels;
        }
    }
}
