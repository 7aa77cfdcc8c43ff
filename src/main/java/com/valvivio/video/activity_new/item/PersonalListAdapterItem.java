/*
 * Binds a PersonalListEntity into an item_banana_center_layout row, putting its title into tv_name
 * and its thumb image into iv_icon.
 */
package com.valvivio.video.activity_new.item;

import android.view.View;

import com.scmagic.footish.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.PersonalListEntity;

public class PersonalListAdapterItem implements ItemViewDelegate {


    @Override
    public void onBindView(BaseViewHolder personalListEntityBaseViewHolder) {

    }

    @Override
    public void onBindData(BaseViewHolder personalListEntityBaseViewHolder, Object personalListEntity, int i) {
        // An item of another type throws ClassCastException in this cast; a null item passes the
        // cast and is handled in bindEntity.
        bindEntity(personalListEntityBaseViewHolder, (PersonalListEntity) personalListEntity, i);
    }

    public void bindEntity(BaseViewHolder<PersonalListEntity> personalListEntityBaseViewHolder, PersonalListEntity personalListEntity, int i) {
        // A null entry hides the whole row. The visible path sets VISIBLE again because a recycled
        // row may have been hidden earlier.
        if (personalListEntity == null) {
            personalListEntityBaseViewHolder.itemView.setVisibility(View.GONE);
            return;
        }
        personalListEntityBaseViewHolder.itemView.setVisibility(View.VISIBLE);
        personalListEntityBaseViewHolder.setText(R.id.tv_name, personalListEntity.getTitle());
        personalListEntityBaseViewHolder.loadImage(com.ccvideo.R.id.iv_icon, personalListEntity.getThumb());

    }

    @Override
    public int getLayoutRes() {
        return com.ccvideo.R.layout.item_banana_center_layout;
    }
}
