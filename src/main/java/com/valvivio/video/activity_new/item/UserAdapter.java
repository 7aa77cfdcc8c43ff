/*
 * Displays UserEntity rows through BaseRecyclerAdapter using the message-style
 * MessageAdapterItem2, so each user row shows avatar, time and content.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.user.UserEntity;

/**
 * 用户适配器
 */
public class UserAdapter extends BaseRecyclerAdapter<UserEntity> {

    private Context context;
    private boolean enabled;

    public UserAdapter(Context context, boolean enabled) {
        super(context);
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected ItemViewDelegate<UserEntity> getAdaperItem(int i) {
        // false is passed on as clickableLinks to both LinkUtils parsing calls in
        // MessageAdapterItem2.
        return new MessageAdapterItem2(context,false);
    }

}
