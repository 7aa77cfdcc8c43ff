package com.valvivio.video.view.gift.action;

import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.Type;

/**
 * A gift played as a picture animation (anitype 1): the gift's picture flies across the gift
 * area. iterator is which unit of the sent count this action shows, from 0.
 */
public class FrameGiftAction extends GiftAction {

    private final int iterator;

    public FrameGiftAction(ChatGiftEntity gift, int iterator) {
        super(gift);
        this.iterator = iterator;
    }

    @Override
    public Type getType() {
        return Type.ANIMATION;
    }

    @Override
    public AnimType getAnimType() {
        return AnimType.NORMAL;
    }

    public int getIterator() {
        return iterator;
    }
}
