/*
 * Binds the add-image button row; tapping the button calls the listener's onRefresh.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.adapter_new.FeedAdapter;

public class UserImageAddItem implements ItemViewDelegate<Object> {
    private FeedAdapter.FeedActionListener listener;
    private Context context;
    private boolean addEnabled;

    public UserImageAddItem(Context context, boolean addEnabled, FeedAdapter.FeedActionListener listener) {
        this.context = context;
        this.addEnabled = addEnabled;
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_image_add_btn;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object data, int position) {
        // The click listener is set again on each bind. With a null listener, taps do nothing.
        View view = holder.getView(R.id.iv_user_image_add);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }
}
