/*
 * Binds a personal image tile with its thumbnail and watch count. In manage mode it also shows a
 * checked status label and a more button. Thumbnail taps go to onImageItemClick. More-button taps
 * go to onImageClick with the row position. Both pass through private helpers that do nothing when
 * the listener is null.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.adapter_new.FeedAdapter;
import com.valvivio.video.bean.solo.PersonalImageEntity;

public class UserImageItem implements ItemViewDelegate<Object> {
    private FeedAdapter.FeedActionListener listener;
    private Context context;
    /**
     * Taken from the constructor's editable argument and fixed for every row.
     */
    private boolean manageMode;

    public UserImageItem(Context context, boolean editable, FeedAdapter.FeedActionListener listener) {
        this.context = context;
        this.listener = listener;
        manageMode = editable;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_image_new_version;
    }

    @Override
    public void onBindView(BaseViewHolder holder) {
    }

    @Override
    public void onBindData(BaseViewHolder holder, Object data, int position) {
        // The cast assumes only PersonalImageEntity items reach this delegate.
        PersonalImageEntity entity = (PersonalImageEntity) data;
        holder.loadImage(R.id.iv_image_thumb, entity.getCover_thumb());
        holder.setText(R.id.image_watch_count, entity.getWatch_count() + "");
        AppCompatCheckedTextView textView = (AppCompatCheckedTextView) holder.getView(R.id.image_checking);

        if (manageMode) {
            textView.setVisibility(View.VISIBLE);
            holder.setVisibility(R.id.image_watch_more, View.VISIBLE);
            // The show flag wins over audit status: a shown image is checked and labelled default
            // whatever its review state.
            if (entity.show) {
                textView.setChecked(true);
                textView.setText("默认");
            } else {
                textView.setChecked(false);
                // Audit status 0 reads under review, 1 reads approved and 2 reads rejected; other
                // values set no text here.
                if (entity.getAudit_status() == 0) {
                    textView.setText("审核中");
                } else if (entity.getAudit_status() == 1) {
                    textView.setText("已通过");
                } else if (entity.getAudit_status() == 2) {
                    textView.setText("未通过");
                }
            }
            // The position is captured at bind time and passed on to onImageClick.
            holder.getView(R.id.image_watch_more).setOnClickListener(view -> {
                onWatchMoreClick(position, entity, view);
            });
        } else {
            // Outside manage mode, both the label and the more button are hidden, and this bind
            // attaches no listener to the more button.
            textView.setVisibility(View.GONE);
            holder.setVisibility(R.id.image_watch_more, View.GONE);
        }
        holder.getView(R.id.iv_image_thumb).setOnClickListener(view -> {
            onThumbClick(entity, view);
        });
    }

    private void onWatchMoreClick(int position, PersonalImageEntity entity, View view) {
        if (listener != null) {
            listener.onImageClick(position, entity);
        }
    }

    private void onThumbClick(PersonalImageEntity entity, View view) {
        if (listener != null) {
            listener.onImageItemClick(entity);
        }
    }
}
