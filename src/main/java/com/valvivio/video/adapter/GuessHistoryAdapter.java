/*
 * Renders guess history entries through BaseRecyclerAdapter with a single delegate. Each entry's
 * type picks a state icon. Its type description, its amount followed by the peas string, and its
 * creation time fill three text views.
 */
package com.valvivio.video.adapter;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.guess.GuessHisEntity;

public class GuessHistoryAdapter extends BaseRecyclerAdapter<GuessHisEntity> {

    public GuessHistoryAdapter(Context context) {
        super(context);
    }

    /**
     * Builds a new delegate on each call and ignores i, so every entry shares the same layout and
     * binding.
     */
    @Override
    protected ItemViewDelegate<GuessHisEntity> getAdaperItem(int i) {
        return new ItemViewDelegate<GuessHisEntity>() {
            // Left empty; all binding happens per entry in onBindData.
            @Override
            public void onBindView(BaseViewHolder holder) {
            }

            @Override
            public void onBindData(BaseViewHolder<GuessHisEntity> holder, GuessHisEntity data, int
                    position) {

                // Types 0 to 4 pick the bets, win, lost, draw and invalid icons. Any other value
                // passes resource 0, so a recycled row does not keep the previous icon's resource.
                switch (data.getType()) {
                    case 0:
                        //投注
                        holder.setImageRes(R.id.iv_guess_state, R.drawable.ic_guess_type_bets);
                        break;
                    case 1:
                        //胜利
                        holder.setImageRes(R.id.iv_guess_state, R.drawable.ic_guess_type_win);
                        break;
                    case 2:
                        //失败
                        holder.setImageRes(R.id.iv_guess_state, R.drawable.ic_guess_type_lost);
                        break;
                    case 3:
                        //平局
                        holder.setImageRes(R.id.iv_guess_state, R.drawable.ic_guess_type_draw);
                        break;
                    case 4:
                        //作废
                        holder.setImageRes(R.id.iv_guess_state, R.drawable.ic_guess_type_invalid);
                        break;
                    default:
                        //默认展示
                        holder.setImageRes(R.id.iv_guess_state, 0);
                        break;
                }
                //左竞猜描述

                holder.setText(R.id.tv_guess_state, data.getTypeDesc());
                //右竞猜业豆
                holder.setText(R.id.tv_guess_result, data.getAmountDesc() +
                        mContext.getString(R.string.peas));
                //竞猜时间
                holder.setText(com.scmagic.footish.R.id.tv_time, data.getCreateAt());
            }

            // One layout for every entry, in line with the single delegate.
            @Override
            public int getLayoutRes() {
                return R.layout.item_recycler_guess_history;
            }
        };
    }
}
