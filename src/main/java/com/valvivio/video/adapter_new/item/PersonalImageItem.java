/*
 * Binds a tile for one of the user's personal images, showing its cover thumbnail and watch count,
 * and opens DisplayPersonalImageActivity when the tile is tapped. While YZBApplication reports the
 * mic as enabled, the tap shows a toast instead. A tap is ignored when the entity has no play URL.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ccvideo.R;
import com.valvivio.video.activity.DisplayPersonalImageActivity;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.solo.PersonalImageEntity;
import com.valvivio.video.utils.ToastUtils;

public class PersonalImageItem implements ItemViewDelegate<Object> {

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_video_layout;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object data, int position) {
        // The cast assumes only PersonalImageEntity items reach this delegate.
        PersonalImageEntity entity = (PersonalImageEntity) data;
        holder.loadImage(R.id.iv_image_logo, entity.getCover_thumb());
        holder.setText(R.id.tv_watch_count, String.valueOf(entity.getWatch_count()));
        holder.setOnClickListener(R.id.iv_image_logo, v -> {
            Context context = v.getContext();
            // The mic state is read at click time rather than bind time, so the state at the
            // moment of the tap decides.
            if (YZBApplication.getInstance().isMicEnabled()) {
                ToastUtils.showToast(context, context.getString(R.string.solo_waiting_upload_file_error));
            } else {
                if (entity != null && !TextUtils.isEmpty(entity.getPlay_url())) {
                    Intent intent = new Intent(context, DisplayPersonalImageActivity.class);
                    // Marks the bound list item itself as the user's own before it is put into the
                    // intent.
                    entity.setMine(true);
                    intent.putExtra(DisplayPersonalImageActivity.EXTRA_PERSONAL_IMAGE, entity);
                    // The user name passed along comes from the logged-in user, not from the
                    // entity.
                    intent.putExtra(DisplayPersonalImageActivity.EXTRA_USER_NAME, YZBApplication.getCurrentUser().getName());
                    context.startActivity(intent);
                }
            }
        });
    }
}
