package com.valvivio.video.view.gift.action;

import com.valvivio.video.bean.socket.ChatGiftEntity;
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
}
