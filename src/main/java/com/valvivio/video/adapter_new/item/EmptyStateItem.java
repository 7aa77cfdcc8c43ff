/*
 * Renders a placeholder row for an empty list, using one fixed layout and choosing the image in
 * iv_empty_image from the type number passed to the constructor.
 */
package com.valvivio.video.adapter_new.item;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;

public class EmptyStateItem implements ItemViewDelegate<Object> {

    /**
     * Read only in onBindView. The no-argument constructor leaves it at 0, which matches no case
     * below.
     */
    private int emptyType;

    public EmptyStateItem(int emptyType) {
        this.emptyType = emptyType;
    }

    public EmptyStateItem() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_recycler_user_center_empty;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
        // Only 10, 11, 13 and 15 set an image. Any other value, including the default 0, leaves
        // the image view untouched.
        switch (emptyType) {
            case 10:
                holder.setImageRes(R.id.iv_empty_image, R.drawable.ic_gift_record_empty);
                break;
            case 11:
                holder.setImageRes(R.id.iv_empty_image, R.drawable.ic_trends_empty);
                break;
            case 13:
                holder.setImageRes(R.id.iv_empty_image, R.drawable.icon_user_center_empty);
                break;
            case 15:
                holder.setImageRes(R.id.iv_empty_image, R.drawable.short_video_empty);
                break;
            default:
                break;
        }
    }

    /**
     * Left empty because the row shows no per-item data; the image is chosen once, in onBindView.
     */
    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object data, int position) {
    }
}
