package com.valvivio.video.adapter.item;

import android.content.Context;

import com.valvivio.video.bean.user.RankUserEntity;

import java.util.List;

/**
 * A top row of the sister assets rank, drawn as a rank row.
 */
public class SisterAssetsRankTopItem extends RankListItem {
    private SisterAssetsRankHeaderItem.OnRankClickListener listener;

    public SisterAssetsRankTopItem(Context context, List<RankUserEntity> users) {
        super(context, users);
    }

    public void setListener(SisterAssetsRankHeaderItem.OnRankClickListener listener) {
        this.listener = listener;
    }
}
