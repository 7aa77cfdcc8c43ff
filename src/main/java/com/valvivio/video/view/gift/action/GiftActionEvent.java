package com.valvivio.video.view.gift.action;

import android.text.TextUtils;

import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.Type;

/**
 * One step of a sender's gift run, shown by a notification banner: index counts the gifts of the
 * run from 0, and the last event of a run closes the banner.
 */
public class GiftActionEvent extends GiftAction {

    private final int index;
    private final boolean last;

    public GiftActionEvent(ChatGiftEntity gift, int index, boolean last) {
        super(gift);
        this.index = index;
        this.last = last;
        setNickname(gift == null ? null : gift.getNk());
    }

    @Override
    public Type getType() {
        return Type.NOTIFICATION;
    }

    public int getIndex() {
        return index;
    }

    public boolean isLast() {
        return last;
    }

    /**
     * The number of gifts sent so far in the run, as the banner shows it.
     */
    public int getComboCount() {
        return index + 1;
    }

    @Override
    public AnimType getAnimType() {
        return AnimType.NOTIFICATION;
    }

    /**
     * A sender the server names no one (a stealth user) shows as a mystery man.
     */
    public boolean isAnonymous() {
        return TextUtils.isEmpty(getNickname());
    }

    /**
     * The sender's avatar.
     */
    public Info getUserInfo() {
        return new Info(gift == null ? null : gift.getLogourl());
    }

    public String getGiftName() {
        return gift == null ? null : gift.getGn();
    }

    /**
     * The send mode: "normal", "lianSong" or "remoteLianSong".
     */
    public String getSendType() {
        return getMode();
    }
}
