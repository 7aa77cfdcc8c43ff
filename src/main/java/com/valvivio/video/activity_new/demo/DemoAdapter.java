/*
 * Recycler adapter over a list of mixed objects that picks a row delegate by item class.
 * getItemViewType gives String items type 1, and getAdaperItem maps type 1 to a new
 * StringItemDelegate. Items of any other class get the base class's view type, for which this
 * adapter returns null.
 */
package com.valvivio.video.activity_new.demo;

import android.content.Context;

import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.ItemViewDelegate;

public class DemoAdapter extends BaseRecyclerAdapter<Object> {

    public DemoAdapter(Context context){
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a list ["a", 5] gives type 1 at position 0 and the base type at position 1.
        Object item=getList().get(position);
        if (item instanceof String) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected ItemViewDelegate<Object> getAdaperItem(int viewType) {
        //根据不同viewType返回不同类型的item resouce resLayout
        if (viewType == 1) {
            return new StringItemDelegate();
        }
        return null;
    }
}
