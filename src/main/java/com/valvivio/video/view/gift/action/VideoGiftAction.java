package com.valvivio.video.view.gift.action;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.gift.action.type.Type;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A gift played as a video (anitype 3), from the gift's animation URL.
 */
public class VideoGiftAction extends GiftAction {

    /**
     * Where each video URL was found on the device (a copy under files/gifts named like the URL's
     * last path segment), so the disk is looked at once per URL. Cleared when the gift presenter
     * resets.
     */
    public static final Map<String, File> cache = new ConcurrentHashMap<>();

    private final FromType fromType;

    public VideoGiftAction(ChatGiftEntity gift, FromType fromType) {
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

    public String getVideoUrl() {
        return gift == null ? null : gift.getGoodsAniUrl();
    }

    /**
     * The video to play: the local copy when there is one, else the URL itself; null without a URL.
     */
    public Uri getVideoUri(Context context) {
        String url = getVideoUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File local = cache.get(url);
        if (local == null) {
            String name = Uri.parse(url).getLastPathSegment();
            if (!TextUtils.isEmpty(name)) {
                File candidate = new File(new File(context.getFilesDir(), "gifts"), name);
                if (candidate.isFile()) {
                    local = candidate;
                    cache.put(url, candidate);
                }
            }
        }
        return local != null ? Uri.fromFile(local) : Uri.parse(url);
    }
}
