/*
 * Shows payment records with a single kind of row: every row is a PayRecordItem built with the
 * record type given to the constructor, so one adapter instance shows one kind of record.
 */
package com.valvivio.video.adapter.lists;

import android.content.Context;

import com.valvivio.video.adapter.item.PayRecordItem;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.pay.PayRecordListEntity;

import java.util.List;

public class PayRecordAdapter extends BaseListAdapter<PayRecordListEntity> {
    private Context context;
    private String recordType;

    public PayRecordAdapter(Context context, List<PayRecordListEntity> recordList,
                            String recordType) {
        super(recordList);
        this.context = context;
        this.recordType = recordType;
    }

    @Override
    public ViewItem<PayRecordListEntity> getItemView(Object type) {
        return new PayRecordItem(context, recordType);
    }
}
