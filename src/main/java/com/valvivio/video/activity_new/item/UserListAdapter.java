/*
 * Displays UserEntity rows through BaseRecyclerAdapter and picks the row delegate by the userType
 * given at construction.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.user.UserEntity;

/**
 * 用户适配器
 */
public class UserListAdapter extends BaseRecyclerAdapter<UserEntity> {

    private Context context;
    private int userType;

    public UserListAdapter(Context context, int userType) {
        super(context);
        this.context = context;
        this.userType = userType;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected ItemViewDelegate<UserEntity> getAdaperItem(int i) {

        // userType 7 uses MessageAdapterItem2 with clickable links off; any other value goes to
        // UserAdapterItem along with the type itself. The type is fixed per adapter, so all rows
        // in one list use the same kind of delegate.
        if(userType == 7){
            return new MessageAdapterItem2(context,false);
        } else {
            return new UserAdapterItem(context,userType);
        }

    }

}
