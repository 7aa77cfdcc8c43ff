/*
 * Binds a gift record row showing the sender's nickname, the gift icon and the gift count, with a
 * dark color scheme applied on every bind. Tapping the sender name opens that user's center, or
 * shows a toast when the sender is the logged-in user. onBindView stores the background layout and
 * the divider in fields that onBindData then colors, so a holder must pass through onBindView
 * before its data is bound.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.UserGiftRecordEntity;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserViewUtils;

public class UserGiftItem implements ItemViewDelegate<Object> {

    private Context context;
    /**
     * Shared across holders; it points at the view of the holder last passed to onBindView.
     */
    private View giftLayout;
    private View giftLine;

    public UserGiftItem(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_center_gift_layout;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
        giftLayout = holder.getView(R.id.user_center_gift_layout);
        giftLine = holder.getView(R.id.user_center_gift_line);
    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object data, int position) {
        // Data that is not a gift record is skipped, and the row keeps whatever it showed before.
        if (!(data instanceof UserGiftRecordEntity)) {
            return;
        }
        final UserGiftRecordEntity record = (UserGiftRecordEntity) data;
        holder.setText(R.id.tv_send_name, record.getNickname());
        holder.loadImage(R.id.iv_gift_image, record.getGoodsIcon());
        holder.setText(R.id.tv_gift_count, record.getGoodsCount());
        holder.setOnClickListener(R.id.tv_send_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user name is compared at click time and equals is called on the stored name,
                // so it must be non-null.
                if (YZBApplication.getPreferenceStore().getUserName().equals(record.getName())) {
                    // Uses the application context so the toast does not depend on the row's
                    // context.
                    ToastUtils.showToast(context.getApplicationContext(), R.string.msg_is_yourself);
                } else {
                    UserViewUtils.openUserCenter(context, record.getName());
                }
            }
        });
        // 礼物背景颜色
        giftLayout.setBackgroundColor(Color.BLACK);
        // The sender name, divider and label colors are all set on each bind, along with the black
        // background above.
        holder.setTextColor(R.id.tv_send_name, Color.parseColor("#665FFF"));
        giftLine.setBackgroundColor(Color.parseColor("#282F3F"));
        holder.setTextColor(R.id.user_center_gift_send, Color.WHITE);
    }
}
