/*
 * Header variant of VideoCommonItem that uses the item_video_header layout and loads covers
 * through ImageLoader with the big logo placeholder.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.utils.ImageLoader;

public class VideoHeaderItem extends VideoCommonItem {
    public VideoHeaderItem(Context context) {
        super(context);
    }

    @Override
    protected void loadCover(String cover) {
        ImageLoader.loadImage(context, coverIv, cover, R.drawable.load_logo_icon_big);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_video_header;
    }
}
