/*
 * Footer row for a rank list that supplies only its layout. onUpdateViews casts the data to
 * RankUserEntity and sets no views.
 */
package com.valvivio.video.adapter.item;

import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.user.RankUserEntity;

public class RankFooterItem implements ViewItem {


    @Override
    public void onUpdateViews(Object data, int position) {
        // Data that is not a RankUserEntity throws ClassCastException here.
        bindEntity((RankUserEntity) data, position);
    }

    /**
     * bind entity
     */
    public void bindEntity(final RankUserEntity entity, int position) {

    }


    @Override
    public void onBindViews(View view) {

    }

    @Override
    public void onSetViews() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_assets_rank_footer;
    }
}
