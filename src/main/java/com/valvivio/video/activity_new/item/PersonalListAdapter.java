/*
 * Recycler adapter over PersonalListEntity rows with a single layout. getItemViewType defers to
 * the base class, and every view type is served by a new PersonalListAdapterItem.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.PersonalListEntity;

public class PersonalListAdapter extends BaseRecyclerAdapter<PersonalListEntity> {
    public PersonalListAdapter(Context context) {
        super(context);
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected ItemViewDelegate<PersonalListEntity> getAdaperItem(int itemViewType) {
        return new PersonalListAdapterItem();
    }
}
