/*
 * Shows a list of mixed objects and picks a row delegate by each item's runtime class.
 * getItemViewType turns User, UserTrendsEntity and PersonalImageEntity into view types 0, 1 and 2,
 * and getAdaperItem turns those numbers back into the matching item delegate.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.adapter_new.item.PersonalImageItem;
import com.valvivio.video.adapter_new.item.UserActivityAdapterItem;
import com.valvivio.video.adapter_new.item.UserLabelPanelItem;
import com.valvivio.video.bean.UserTrendsEntity;
import com.valvivio.video.bean.solo.PersonalImageEntity;
import com.valvivio.video.bean.user.User;

public class MixedItemAdapter extends BaseRecyclerAdapter<Object> {

    private Context context;

    public MixedItemAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        if (getList().get(position) instanceof User) {
            return 0;
        } else if (getList().get(position) instanceof UserTrendsEntity) {
            return 1;
        } else if (getList().get(position) instanceof PersonalImageEntity) {
            return 2;
        }
        // Items of any other class get -1, for which getAdaperItem returns null.
        return -1;
    }

    @Override
    protected ItemViewDelegate<Object> getAdaperItem(int viewType) {
        // Both methods must keep the same numbers; changing a type in one but not the other binds
        // items to the wrong delegate.
        if (viewType == 0) {
            return new UserLabelPanelItem();
        } else if (viewType == 1) {
            return new UserActivityAdapterItem(context);
        } else if (viewType == 2) {
            return new PersonalImageItem();
        }

        return null;
    }
}
