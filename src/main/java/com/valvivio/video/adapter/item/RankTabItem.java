/*
 * Shows the day, week and all-time tabs of a ranking header. onBindViews takes the context from
 * the root view and attaches the shared clickListener to all three tabs. onSetViews then needs
 * those views: it sets the labels and marks the day tab selected. onUpdateViews casts the model to
 * RankUserEntity and passes it to bindRankUser.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.user.RankUserEntity;

public class RankTabItem implements ViewItem {
    private Context context;

    private TextView dayTv;
    private TextView weekTv;
    private TextView allTv;

    /**
     * Shared by all three tabs; whatever value it holds when onBindViews runs is what gets
     * attached.
     */
    private View.OnClickListener clickListener;
    /**
     * The tab currently marked selected; onSetViews starts it at the day tab.
     */
    private TextView selectedTv;

    public RankTabItem() {

    }

    public interface RankTabCallback {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_header_contribution_tab;
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        bindRankUser((RankUserEntity) model, position);
    }

    @Override
    public void onBindViews(View rootView) {
        // The context is taken from the view here and not from the constructor, so onSetViews must
        // run after onBindViews.
        context = rootView.getContext();
        dayTv = (TextView) rootView.findViewById(R.id.rank_list_day);
        weekTv = (TextView) rootView.findViewById(R.id.rank_list_week);
        allTv = (TextView) rootView.findViewById(R.id.rank_list_all);

        dayTv.setOnClickListener(clickListener);
        weekTv.setOnClickListener(clickListener);
        allTv.setOnClickListener(clickListener);
    }

    @Override
    public void onSetViews() {
        dayTv.setText(context.getString(R.string.rank_list_day));
        weekTv.setText(context.getString(R.string.rank_list_week));
        allTv.setText(context.getString(R.string.rank_list_all));
        selectedTv = dayTv;
        selectedTv.setSelected(true);
    }

    public void bindRankUser(final RankUserEntity entity, int index) {

    }
}
