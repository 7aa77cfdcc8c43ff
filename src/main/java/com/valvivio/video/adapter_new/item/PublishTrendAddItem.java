/*
 * Binds an add-button row that shows a publish-trends icon. The showAdd flag shows or hides the
 * button, and a click calls the listener's onLoadMore.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.adapter_new.FeedAdapter;

public class PublishTrendAddItem implements ItemViewDelegate<Object> {
    private FeedAdapter.FeedActionListener listener;
    private Context context;
    /**
     * Fixed at construction and applied to every row this delegate binds.
     */
    private boolean showAdd;

    public PublishTrendAddItem(Context context, boolean showAdd, FeedAdapter.FeedActionListener listener) {
        this.context = context;
        this.showAdd = showAdd;
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_image_add_btn;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
        holder.setImageRes(R.id.iv_user_image_add, R.drawable.ic_center_pulish_trends);
    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object data, int position) {
        // Uses GONE rather than INVISIBLE, so a hidden button takes up no space in the row.
        if (showAdd) {
            holder.setVisibility(R.id.iv_user_image_add, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_user_image_add, View.GONE);
        }
        View view = holder.getView(R.id.iv_user_image_add);
        // The listener is attached even when the button is GONE. A hidden view receives no taps,
        // so onLoadMore only fires while showAdd is true.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });

    }
}
