/*
 * Binds a short-video tile with a thumbnail, nickname, like count, price and pay, review and
 * delete markers. Delete taps go to onClipClick and whole-tile taps go to onClipItemClick. The
 * image and name ids come from com.scmagic.footish.R, while the layout and all other ids come from
 * com.ccvideo.R, and all of them are looked up in the same holder.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;

import com.scmagic.footish.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.adapter_new.FeedAdapter;
import com.valvivio.video.bean.ShortVideoListBean;

public class ShortVideoItem implements ItemViewDelegate<Object> {

    private Context context;
    private boolean deleteVisible;
    private FeedAdapter.FeedActionListener listener;

    /**
     * The listener is called without a null check in both click handlers, so this delegate needs a
     * non-null listener.
     */
    public ShortVideoItem(Context context, boolean deleteVisible, FeedAdapter.FeedActionListener listener) {
        this.context = context;
        this.deleteVisible = deleteVisible;
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return com.ccvideo.R.layout.user_short_video_item;
    }

    @Override
    public void onBindView(BaseViewHolder holder) {
    }

    @Override
    public void onBindData(BaseViewHolder holder, Object entry, int position) {
        ShortVideoListBean bean = (ShortVideoListBean) entry;
        holder.loadImage(R.id.image, bean.getThumb());
        holder.setText(R.id.name, bean.getNickname());
        // Prefixing "" turns the like count into text rather than letting it be read as a resource
        // id.
        holder.setText(com.ccvideo.R.id.praise, "" + bean.getLikeCount());
        // The price is joined directly to the coin unit string, so 50 becomes "50" followed by the
        // unit.
        holder.setText(com.ccvideo.R.id.pay_much, bean.getPrice() + context.getString(com.ccvideo.R.string.unit_e_coin));

        // The pay flag and the price are shown only when permission is 2, and both are hidden for
        // any other value.
        holder.setVisibility(com.ccvideo.R.id.pay_flag, bean.getPermission() == 2 ? View.VISIBLE : View.GONE);
        holder.setVisibility(com.ccvideo.R.id.pay_much, bean.getPermission() == 2 ? View.VISIBLE : View.GONE);

        // Only an audit status of 1 shows the review image.
        holder.setVisibility(com.ccvideo.R.id.review_image, bean.getAuditStatus() == 1 ? View.VISIBLE : View.GONE);
        // deleteVisible is fixed per delegate. The click listener below is attached either way,
        // but a GONE view receives no taps.
        holder.setVisibility(com.ccvideo.R.id.delete, deleteVisible ? View.VISIBLE : View.GONE);
        holder.getView(com.ccvideo.R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClipClick(bean);
            }
        });

        holder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time together with the bean.
                listener.onClipItemClick(bean,position);
            }
        });
    }
}
