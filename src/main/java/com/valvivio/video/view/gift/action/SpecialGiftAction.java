package com.valvivio.video.view.gift.action;

import android.text.TextUtils;

import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.gift.action.type.Type;

/**
 * A gift with a special effect (anitype 5): its animated image is shown over the whole gift area.
 */
public class SpecialGiftAction extends GiftAction {

    private final FromType fromType;

    public SpecialGiftAction(ChatGiftEntity gift, FromType fromType) {
        super(gift);
        this.fromType = fromType;
    }

    @Override
    public Type getType() {
        return Type.ANIMATION;
    }

    public FromType getFromType() {
        return fromType;
    }

    /**
     * The animation URL, or the gift's picture when the gift has no animation.
     */
    public String getImageUrl() {
        if (gift == null) {
            return null;
        }
        return TextUtils.isEmpty(gift.getGoodsAniUrl()) ? gift.getGoodsPicUrl() : gift.getGoodsAniUrl();
    }
}
