/*
 * Shows a reply-list row that only inflates the empty-reply layout. The view hook and both bind
 * methods do nothing, so the row looks the same for every entity and position.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.ReplyEntity;

public class EmptyReplyAdapterItem implements ItemViewDelegate {

    private Context context;

    public EmptyReplyAdapterItem(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_reply_empty_layout;
    }

    @Override
    public void onBindView(BaseViewHolder holder) {
    }

    @Override
    public void onBindData(BaseViewHolder holder, Object entity, int position) {
        // The cast throws ClassCastException if a non-ReplyEntity item reaches this row, even
        // though bindReply ignores the value.
        bindReply(holder, (ReplyEntity) entity, position);
    }

    public void bindReply(BaseViewHolder<ReplyEntity> holder, final ReplyEntity entity, final int position) {
    }
}
