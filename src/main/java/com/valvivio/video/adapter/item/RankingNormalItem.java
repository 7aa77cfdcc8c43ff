/*
 * Shares the contributor row layout with RankListItem but takes NewRankUserEntity items. It words
 * the amount through the contribute_value string resource, which is why it keeps a context.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.user.NewRankUserEntity;

/**
 * A rank row below the first three: the user's nickname and amount.
 */
public class RankingNormalItem implements ViewItem<NewRankUserEntity> {
    private final Context context;
    private TextView nameTv;
    private TextView valueTv;

    public RankingNormalItem(Context context) {
        this.context = context;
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
    public void onUpdateViews(NewRankUserEntity entity, int position) {
        nameTv.setText(entity.getNickname());
        // The riceroll is passed to getString as a format argument, so the resource's placeholder
        // decides how the value appears.
        valueTv.setText(context.getString(R.string.contribute_value, entity.getRiceroll()));
    }
}
