/*
 * Shows an Object list through BaseRecyclerAdapter and gives each row a MessageAdapterItem that
 * also receives the SwipeRecyclerView passed at construction.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.ItemViewDelegate;

public class MessageAdapter extends BaseRecyclerAdapter<Object> {

    private Context context;
    private SwipeRecyclerView recyclerView;

    public MessageAdapter(Context context, SwipeRecyclerView recyclerView) {
        super(context);
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    protected ItemViewDelegate<Object> getAdaperItem(int position) {
        // Makes a fresh delegate on each call; position plays no part in the choice.
        return new MessageAdapterItem(context, recyclerView);
    }
}
