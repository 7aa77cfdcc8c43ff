/*
 * Shows PersonalListEntity rows through BaseRecyclerAdapter. Every row gets a new
 * PersonalListAdapterItem2, which takes no context or listener.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.PersonalListEntity;

public class PersonalListAdapter2 extends BaseRecyclerAdapter<PersonalListEntity> {


    public PersonalListAdapter2(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base class's view type unchanged.
        return super.getItemViewType(position);
    }

    @Override
    protected ItemViewDelegate<PersonalListEntity> getAdaperItem(int i) {
        return new PersonalListAdapterItem2();
    }

}
