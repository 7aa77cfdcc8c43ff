/*
 * Binds a list of OtherPayEntity rows to one layout, showing each entry's icon loaded from its URL
 * and its title.
 */
package com.valvivio.video.adapter;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.pay.OtherPayEntity;

public class OtherPayAdapter extends BaseRecyclerAdapter<OtherPayEntity> {


    public OtherPayAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemViewDelegate<OtherPayEntity> getAdaperItem(int viewType) {
        // The same delegate is returned for every viewType, so all rows share one layout;
        // onBindView does no per-view setup and all binding happens in onBindData.
        return new ItemViewDelegate<OtherPayEntity>() {
            @Override
            public int getLayoutRes() {
                return R.layout.cash_in_recycler_item_other_pay;
            }

            @Override
            public void onBindView(BaseViewHolder<OtherPayEntity> holder) {

            }

            @Override
            public void onBindData(BaseViewHolder<OtherPayEntity> holder, OtherPayEntity model, int position) {
                holder.loadImage(R.id.iv_other_icon, model.getIcon_url(), R.color.white);
                holder.setText(R.id.ctv_other_pay, model.getTitle());
            }
        };
    }
}
