/*
 * Shows a ranking list in which entities ranked 1, 2 and 3 get a RankingTopItem that is told its
 * place, and all other entities get a RankingNormalItem.
 */
package com.valvivio.video.adapter.lists;

import android.content.Context;

import com.valvivio.video.adapter.item.RankingNormalItem;
import com.valvivio.video.adapter.item.RankingTopItem;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.user.NewRankUserEntity;

import java.util.List;

public class RankAdapter2 extends BaseListAdapter<NewRankUserEntity> {

    private static final Object TYPE_DEFAULT = 1;
    public static final Object TYPE_RANK_FIRST = 5;
    public static final Object TYPE_RANK_SECOND = 6;
    public static final Object TYPE_RANK_THIRD = 7;

    private Context context;

    @Override
    public Object getItemViewType(NewRankUserEntity entity) {
        return getRankViewType(entity);
    }

    public RankAdapter2(Context context, List<NewRankUserEntity> list) {
        super(list);
        this.context = context;
    }

    @Override
    public ViewItem<NewRankUserEntity> getItemView(Object type) {
        // Compares by reference, so type must be one of these constant objects as getRankViewType
        // returns them. The base class's default type never matches and falls through to the
        // normal item.
        if (type == TYPE_RANK_FIRST || type == TYPE_RANK_SECOND || type == TYPE_RANK_THIRD) {
            return new RankingTopItem(context, type);
        }
        return new RankingNormalItem(context);
    }

    public Object getRankViewType(NewRankUserEntity entity) {
        // Example: rank 2 gives TYPE_RANK_SECOND, which getItemView turns into
        // RankingTopItem(context, TYPE_RANK_SECOND). Rank 4 takes the base adapter's default type.
        if (entity.getRank() == 1) {
            return TYPE_RANK_FIRST;
        } else if (entity.getRank() == 2) {
            return TYPE_RANK_SECOND;
        } else if (entity.getRank() == 3) {
            return TYPE_RANK_THIRD;
        }
        return super.getItemViewType(entity);
    }
}
