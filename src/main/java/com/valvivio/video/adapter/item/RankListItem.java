/*
 * Binds a RankUserEntity's nickname and riceroll amount into the contributor row layout. The
 * constructor body is empty, so subclasses that pass null for both arguments still draw rows from
 * the item alone.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.user.RankUserEntity;

import java.util.List;

/**
 * A row of the assets rank: the user's nickname and amount.
 */
public class RankListItem implements ViewItem<RankUserEntity> {
    private TextView nameTv;
    private TextView valueTv;

    public RankListItem(Context context, List<RankUserEntity> users) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_rice_roll_contributor;
    }

    @Override
    public void onBindViews(View rootView) {
        nameTv = rootView.findViewById(R.id.contributor_tv);
        valueTv = rootView.findViewById(R.id.contribute_value);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(RankUserEntity entity, int position) {
        nameTv.setText(entity.getNickname());
        // The riceroll value is shown as its plain decimal string, with no resource wording around
        // it.
        valueTv.setText(String.valueOf(entity.getRiceroll()));
    }
}
