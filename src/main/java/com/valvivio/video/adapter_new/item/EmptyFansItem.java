/*
 * Supplies the item_empty_fans layout as a list row with no views to bind and no listeners;
 * onUpdateViews only casts the model to MineFansGroupEntity and hands it to bindFansGroup, which
 * does nothing.
 */
package com.valvivio.video.adapter_new.item;

import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.MineFansGroupEntity;

public class EmptyFansItem implements ViewItem {

    @Override
    public void onBindViews(View root) {

    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        // A model of any other type throws ClassCastException here.
        MineFansGroupEntity entity = (MineFansGroupEntity) model;
        bindFansGroup(entity, position);
    }


    public void bindFansGroup(MineFansGroupEntity entity,int position){

    }


    @Override
    public int getLayoutResId() {
        return R.layout.item_empty_fans;
    }

}
