/*
 * Fills a grid cell for a video with its thumbnail, a paid marker, its title and its watch count.
 * Views are looked up once in onBindViews, and bindVideo, reached through onUpdateViews, sets
 * every one of them on each call, so recycled cells show only the current entity.
 */
package com.valvivio.video.adapter.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.BaseItemAdapter;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.ImageLoader;

public class VideoThumbItem implements BaseItemAdapter.ViewItem {

    private ImageView thumbIv;
    private ImageView permissionIv;
    private TextView titleTv;
    private TextView watchCountTv;

    @Override
    public int getLayoutResId() {
        return R.layout.item_high_definition_video;
    }

    @Override
    public void onBindViews(View rootView) {
        thumbIv = (ImageView) rootView.findViewById(R.id.iv_video_thumb);
        permissionIv = (ImageView) rootView.findViewById(R.id.iv_permission);
        titleTv = (TextView) rootView.findViewById(R.id.tv_video_title);
        watchCountTv = (TextView) rootView.findViewById(R.id.tv_video_watch_count);
    }

    @Override
    public void onUpdateViews(Object item, int position) {
        bindVideo((VideoEntity) item, position);
    }

    @Override
    public void onSetViews() {

    }

    public void bindVideo(final VideoEntity entity, int position) {
        // The context comes from the view itself, so this item needs no constructor arguments.
        ImageLoader.loadImage(thumbIv.getContext(), thumbIv, entity.getThumb(), R.drawable.load_logo_icon_small);
        // 付费视频显示付费标识
        if (entity.getPermission() == 7) {
            permissionIv.setImageResource(R.drawable.icon_permission_money);
            permissionIv.setVisibility(View.VISIBLE);
        } else {
            permissionIv.setVisibility(View.GONE);
        }
        // A null or empty title clears the TextView, so a recycled cell shows no old text.
        if (!TextUtils.isEmpty(entity.getTitle())) {
            titleTv.setText(entity.getTitle());
        } else {
            titleTv.setText("");
        }
        // Adding an empty string turns the count into plain text, so 1200 shows as "1200", with
        // none of the NumberFormatUtils formatting used in VideoConcernItem.
        watchCountTv.setText(entity.getWatch_count() + "");
    }
}
