/*
 * Shows one Images entry as a row with its picture, level range and an action label styled by
 * whether the user owns the image and whether it is the default. onBindView must create the
 * ViewHolder before onBindData, because bindItem reads the viewHolder field. Tapping the label
 * passes the image id to the StringCallback only for an owned image that is not the default.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.guard.Images;
import com.valvivio.video.callback.StringCallback;
import com.valvivio.video.utils.UserViewUtils;

public class GuardImageAdapterItem implements ItemViewDelegate {

    private Context context;
    /**
     * Each onBindView call replaces it, and bindItem writes into the holder created most recently.
     */
    ViewHolder viewHolder = null;
    /**
     * May be null, so the click handler checks it before each call.
     */
    private StringCallback listener;

    public GuardImageAdapterItem(Context context, StringCallback callback) {
        this.context = context;
        this.listener = callback;
    }

    @Override
    public void onBindView(BaseViewHolder holder) {
        viewHolder = new ViewHolder(holder.itemView);
    }

    @Override
    public void onBindData(BaseViewHolder holder, Object o, int position) {
        bindItem(holder, (Images) o, position);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_guard_image_manager_layout;
    }

    static class ViewHolder {
        @BindView(R.id.iv_guard_image)
        ImageView ivGuardImage;
        @BindView(R.id.guard_show_level)
        TextView guardShowLevel;
        @BindView(R.id.tv_get)
        TextView tvGet;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }


    public void bindItem(BaseViewHolder<Images> holder, Images images, int position) {
        UserViewUtils.loadAvatarDefault(context, images.getUrl(), viewHolder.ivGuardImage);
        viewHolder.guardShowLevel.setText(images.getLevelRange());
        // There are three states: owned and default shows the already-set label, owned but not
        // default shows the red set-default label, and not owned shows the gray not-get label;
        // only owned images get the red level background.
        if (images.isOwn()) {
            if (images.isDefault()) {
                viewHolder.tvGet.setBackgroundResource(R.drawable.shape_guard_already_set_bg);
                viewHolder.tvGet.setText(R.string.already_set);
                viewHolder.guardShowLevel.setBackgroundResource(R.drawable.shape_guard_show_level_red_bg);
            } else {
                viewHolder.tvGet.setBackgroundResource(R.drawable.shape_task_red_bg);
                viewHolder.tvGet.setText(R.string.set_default);
                viewHolder.guardShowLevel.setBackgroundResource(R.drawable.shape_guard_show_level_red_bg);
            }
        } else {
            viewHolder.tvGet.setBackgroundResource(R.drawable.shape_task_gray_bg);
            viewHolder.tvGet.setText(R.string.not_get);
            viewHolder.guardShowLevel.setBackgroundResource(R.drawable.shape_guard_show_level_bg);
        }

        viewHolder.tvGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: an owned image that is not the default passes its image id to
                // listener.accept, while taps on a default or unowned image do nothing.
                if (images.isOwn()) {
                    if (!images.isDefault()) {
                        if (listener != null) {
                            listener.accept(images.getImageId());
                        }
                    }
                }
            }
        });
    }
}
