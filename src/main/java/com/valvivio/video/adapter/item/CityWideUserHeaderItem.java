/*
 * Supplies a static header for a list of same-city users; each item is cast to UserEntity and
 * handed to bindUser, which changes nothing, so the layout shows as inflated.
 */
package com.valvivio.video.adapter.item;

import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.BaseItemAdapter;
import com.valvivio.video.bean.user.UserEntity;

/**
 * 同城主播头部视图
 */
public class CityWideUserHeaderItem implements BaseItemAdapter.ViewItem {

    @Override
    public int getLayoutResId() {
        return R.layout.view_header_city_wide_user;
    }

    @Override
    public void onBindViews(View rootView) {

    }

    @Override
    public void onUpdateViews(Object item, int position) {
        // The cast throws ClassCastException if the item is not a UserEntity.
        bindUser((UserEntity) item, position);
    }

    @Override
    public void onSetViews() {

    }

    public void bindUser(final UserEntity entity, int position) {

    }
}
