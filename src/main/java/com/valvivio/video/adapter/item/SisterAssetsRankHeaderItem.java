package com.valvivio.video.adapter.item;

import android.content.Context;

import com.valvivio.video.bean.user.RankUserEntity;

import java.util.List;

/**
 * The header row of the sister assets rank, drawn as a rank row.
 */
public class SisterAssetsRankHeaderItem extends RankListItem {
    private OnRankClickListener listener;

    public interface OnRankClickListener {
    }

    public SisterAssetsRankHeaderItem(Context context, List<RankUserEntity> users) {
        super(context, users);
    }

    public void setListener(OnRankClickListener listener) {
        this.listener = listener;
    }
}
