/*
 * Recycler adapter for FindEntity rows; BaseRecyclerAdapter does the creating and binding through
 * the delegate returned here.
 */
package com.valvivio.video.adapter;

import android.content.Context;

import com.valvivio.video.activity_new.item.FindAdapterItem;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.FindEntity;

public class FindListAdapter extends BaseRecyclerAdapter<FindEntity> {

    private Context context;
    private int category;


    public FindListAdapter(Context context, int category) {
        super(context);
        this.context = context;
        this.category = category;
    }


    @Override
    protected ItemViewDelegate<FindEntity> getAdaperItem(int viewType) {
        // A new FindAdapterItem is built on every call and viewType is ignored, so every row uses
        // the same delegate type with the stored context and category.
        return new FindAdapterItem(context, category);
    }

}
