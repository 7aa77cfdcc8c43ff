/*
 * Supplies rows for the record list: whatever item getItemView is given, it returns a new
 * PayRecordItemView built with the context passed to the constructor.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.content.Context;

import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.third_cash_out.PayRecordDetailEntity;

import java.util.List;

public class PayRecordAdapter extends BaseListAdapter<PayRecordDetailEntity> {

    /**
     * Kept only so each new row can read string resources.
     */
    private Context context;

    public PayRecordAdapter(Context context, List<PayRecordDetailEntity> list) {
        super(list);
        this.context = context;
    }

    @Override
    public ViewItem<PayRecordDetailEntity> getItemView(Object o) {
        return new PayRecordItemView(context);
    }

}
