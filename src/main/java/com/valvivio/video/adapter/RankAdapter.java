/*
 * Picks a row view for each RankUserEntity by its rank. Ranks 1, 2 and 3 get a
 * RiceRollContributorItem2 built with that rank's type and the commonListener. Every other rank
 * gets a RiceRollContributorItem with the lastListener. Listeners are read when a row view is
 * created, so the setters must run before the list builds its views.
 */
package com.valvivio.video.adapter;

import android.content.Context;

import com.valvivio.video.adapter.item.RankTabItem;
import com.valvivio.video.adapter.item.RiceRollContributorItem;
import com.valvivio.video.adapter.item.RiceRollContributorItem2;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.user.RankUserEntity;

import java.util.List;

public class RankAdapter extends BaseListAdapter {

    /**
     * Types are boxed Objects and getItemView compares them with ==, so only these exact constant
     * objects, as returned by getViewTypeForRank, select the top-three rows.
     */
    public static final Object TYPE_RANK_1 = 5;
    public static final Object TYPE_RANK_2 = 6;
    public static final Object TYPE_RANK_3 = 7;

    private static final Object TYPE_DEFAULT = 1;

    @Override
    public Object getItemViewType(Object object) {
        return getViewTypeForRank((RankUserEntity) object);
    }

    private Context context;

    /**
     * The list goes to the base adapter; context is kept for building row views.
     */
    public RankAdapter(Context context, List<RankUserEntity> dataList) {
        super(dataList);
        this.context = context;
    }

    private RiceRollContributorItem2.OnUserClickListener commonListener;
    private RiceRollContributorItem.OnContributorClickListener lastListener;
    private RankTabItem.RankTabCallback topListener;

    @Override
    public ViewItem<RankUserEntity> getItemView(Object viewType) {
        if (viewType == TYPE_RANK_1 || viewType == TYPE_RANK_2 || viewType == TYPE_RANK_3) {
            RiceRollContributorItem2 item = new RiceRollContributorItem2(context, viewType);
            item.setListener(commonListener);
            return item;
        } else {
            RiceRollContributorItem item = new RiceRollContributorItem(context);
            item.setOnContributorClickListener(lastListener);
            return item;
        }
    }

    /**
     * Ranks outside 1 to 3, including 0 or negative ones, fall through to the base adapter's type.
     */
    public Object getViewTypeForRank(RankUserEntity entity) {
        if (entity.getRank() == 1) {
            return TYPE_RANK_1;
        } else if (entity.getRank() == 2) {
            return TYPE_RANK_2;
        } else if (entity.getRank() == 3) {
            return TYPE_RANK_3;
        } else {
            return super.getItemViewType(entity);
        }
    }

    public void setCommonListener(RiceRollContributorItem2.OnUserClickListener commonListener) {
        this.commonListener = commonListener;
    }

    public void setLastListener(RiceRollContributorItem.OnContributorClickListener lastListener) {
        this.lastListener = lastListener;
    }

    public void setTopListener(RankTabItem.RankTabCallback topListener) {
        this.topListener = topListener;
    }
}
