/*
 * Lists guard Content entries through BaseRecyclerAdapter. It creates a PkRuleAdapterItem with the
 * stored context each time the base class asks for a delegate.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.guard.Content;

public class PkRuleAdapter extends BaseRecyclerAdapter<Content> {

    private Context context;

    public PkRuleAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected ItemViewDelegate<Content> getAdaperItem(int position) {
        return new PkRuleAdapterItem(context);
    }
}
