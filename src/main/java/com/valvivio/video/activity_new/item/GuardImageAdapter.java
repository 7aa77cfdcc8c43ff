/*
 * Feeds a list of Images into BaseRecyclerAdapter and gives each row a GuardImageAdapterItem built
 * from the stored context and StringCallback.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.guard.Images;
import com.valvivio.video.callback.StringCallback;

public class GuardImageAdapter extends BaseRecyclerAdapter<Images> {

    private Context context;
    StringCallback listener;

    public GuardImageAdapter(Context context, StringCallback listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base class's value unchanged, so view types are whatever BaseRecyclerAdapter
        // assigns.
        return super.getItemViewType(position);
    }

    @Override
    protected ItemViewDelegate<Images> getAdaperItem(int i) {
        // A new delegate is made on every call, and each one shares the same listener.
        return new GuardImageAdapterItem(context, listener);
    }

}
