/*
 * Lists PK search results and builds every row with PkSearchRcvAdapterItem, passing along a shared
 * invite callback.
 */
package com.valvivio.video.adapter.lists;

import android.content.Context;

import com.valvivio.video.adapter.item.PkSearchRcvAdapterItem;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.pk.PkAssignEntity;
import com.valvivio.video.callback.ValueCallback;

import java.util.List;

public class PkAssignAdapter extends BaseListAdapter<PkAssignEntity> {

    private Context context;

    private ValueCallback<PkAssignEntity> itemListener;


    public PkAssignAdapter(Context context, List<PkAssignEntity> list) {
        super(list);
        this.context = context;
    }

    @Override
    public ViewItem<PkAssignEntity> getItemView(Object type) {
        // The type is ignored. The listener is captured when each row item is created, so
        // setItemListener must be called before rows are built; later changes do not reach rows
        // that already exist.
        return new PkSearchRcvAdapterItem(context,itemListener);
    }

    public void setItemListener(ValueCallback<PkAssignEntity> itemListener) {
        this.itemListener = itemListener;
    }
}
