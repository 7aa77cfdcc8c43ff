package com.valvivio.video.view.gift.action;

import android.text.TextUtils;

import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.gift.action.type.Type;
import com.valvivio.video.view.gift.beans.AnimationParameters;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A gift with a special effect (anitype 5): the frames of its animation, unpacked from the archive
 * its animation URL names, with their animation.json.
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

    @Override
    public AnimType getAnimType() {
        return AnimType.NEWAUTOPLAY;
    }

    public int getDisplayMode() {
        return getDisplayType();
    }

    /**
     * Where the animation's frames were unpacked; null until its archive is downloaded.
     */
    public File getFrameDir() {
        return ShareUtils.getUnpackedDir(getImageUrl());
    }

    /**
     * The animation.json beside the frames; null when there is none.
     */
    public AnimationParameters getAnimationParameters() {
        File dir = getFrameDir();
        File json = dir == null ? null : new File(dir, "animation.json");
        if (json == null || !json.isFile()) {
            return null;
        }
        try {
            return JsonUtils.fromJson(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8), AnimationParameters.class);
        } catch (IOException e) {
            return null;
        }
    }
}
