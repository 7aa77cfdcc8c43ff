/*
 * Builds rank list rows. A RankUserEntity's pinned value from 1 to 7 picks a special row, and
 * other values fall back to the base adapter's type, which getItemView normally turns into a
 * RankListItem. Rows that need the users list all receive the same shared list. The four listener
 * setters feed only the rows created after they run, and getItemCount limits how many rows are
 * shown relative to the list size.
 */
package com.valvivio.video.adapter.lists;

import android.content.Context;

import com.valvivio.video.adapter.item.AssetsRankHeaderItem;
import com.valvivio.video.adapter.item.RankFooterItem;
import com.valvivio.video.adapter.item.RankHeadItem;
import com.valvivio.video.adapter.item.RankListItem;
import com.valvivio.video.adapter.item.RankTopItem;
import com.valvivio.video.adapter.item.SisterAssetsRankHeaderItem;
import com.valvivio.video.adapter.item.SisterAssetsRankTopItem;
import com.valvivio.video.adapter.item.TitleBar45Item;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.user.RankUserEntity;

import java.util.List;

public class RankAdapter extends BaseListAdapter {
    /**
     * Type keys are compared by reference in getItemView, matching only the objects viewTypeOf
     * returns.
     */
    private static final Object TYPE_RANK_1 = 1;
    private static final Object TYPE_RANK_2 = 2;
    private static final Object TYPE_RANK_3 = 3;
    private static final Object TYPE_RANK_4 = 4;
    private static final Object TYPE_RANK_5 = 5;
    private static final Object TYPE_RANK_6 = 6;
    private static final Object TYPE_RANK_7 = 7;
    private Context context;
    private RankHeadItem.RankTabListener rankListener;
    private RankTopItem.OnTopItemListener topListener;
    private AssetsRankHeaderItem.RankChangeListener headerListener;
    private SisterAssetsRankHeaderItem.OnRankClickListener sisterListener;
    private List<RankUserEntity> users;

    public RankAdapter(Context context, List<RankUserEntity> users) {
        super(users);
        this.context = context;
        this.users = users;
    }

    @Override
    public Object getItemViewType(Object object) {
        return viewTypeOf((RankUserEntity) object);
    }

    @Override
    public ViewItem<RankUserEntity> getItemView(Object object) {
        // Pinned 1 gives the tab head, 2 a footer, 3 the top item, 4 a title bar, 5 and 6 two
        // kinds of assets header, and 7 a second top item, each wired to its listener.
        if (object == TYPE_RANK_1) {
            RankHeadItem rankHeadItem = new RankHeadItem(context);
            rankHeadItem.setListener(rankListener);
            return rankHeadItem;
        } else if (object == TYPE_RANK_2) {
            return new RankFooterItem();
        } else if (object == TYPE_RANK_3) {
            RankTopItem listItem = new RankTopItem();
            listItem.setListener(topListener);
            return listItem;
        } else if (object == TYPE_RANK_4) {
            return new TitleBar45Item();
        } else if (object == TYPE_RANK_5) {
            AssetsRankHeaderItem headerItem = new AssetsRankHeaderItem();
            headerItem.setRankChangeListener(headerListener);
            return headerItem;
        } else if (object == TYPE_RANK_6) {
            // Rows 6 and 7 share sisterListener and receive the whole users list.
            SisterAssetsRankHeaderItem headerItem = new SisterAssetsRankHeaderItem(context, users);
            headerItem.setListener(sisterListener);
            return headerItem;
        } else if (object == TYPE_RANK_7) {
            SisterAssetsRankTopItem item = new SisterAssetsRankTopItem(context, users);
            item.setListener(sisterListener);
            return item;
        } else {
            return new RankListItem(context, users);
        }
    }

    public Object viewTypeOf(RankUserEntity rankUserEntity) {
        if (rankUserEntity.getPinned() == 1) {
            return TYPE_RANK_1;
        } else if (rankUserEntity.getPinned() == 2) {
            return TYPE_RANK_2;
        } else if (rankUserEntity.getPinned() == 3) {
            return TYPE_RANK_3;
        } else if (rankUserEntity.getPinned() == 4) {
            return TYPE_RANK_4;
        } else if (rankUserEntity.getPinned() == 5) {
            return TYPE_RANK_5;
        } else if (rankUserEntity.getPinned() == 6) {
            return TYPE_RANK_6;
        } else if (rankUserEntity.getPinned() == 7) {
            return TYPE_RANK_7;
        }
        // Pinned values outside 1 to 7 use the base adapter's type.
        return super.getItemViewType(rankUserEntity);
    }

    @Override
    public int getItemCount() {
        // Shows three fewer rows than there are users, but never fewer than three once at least
        // three users exist. Traced: 10 users give 7, 6 give 3, and 4 give 3, because a count of 1
        // is under 3 while the size is over 3. Three users give 3, two give 2, and none give 0.
        int count = users.size() - 3;
        if (count < 3) {
            if (users.size() > 3) {
                return 3;
            }
            return users.size();
        } else {
            return count;
        }
    }

    /**
     * Listeners are read when a row is created, so set them before rows are built.
     */
    public void setRankListener(RankHeadItem.RankTabListener rankListener) {
        this.rankListener = rankListener;
    }

    public void setTopListener(RankTopItem.OnTopItemListener topListener) {
        this.topListener = topListener;
    }

    public void setHeaderListener(AssetsRankHeaderItem.RankChangeListener headerListener) {
        this.headerListener = headerListener;
    }

    public void setSisterListener(SisterAssetsRankHeaderItem.OnRankClickListener sisterListener) {
        this.sisterListener = sisterListener;
    }
}
