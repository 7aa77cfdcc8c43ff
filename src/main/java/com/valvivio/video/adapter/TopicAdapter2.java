/*
 * Shows topic titles through BaseListAdapter and highlights one row. selectedIndex starts at 0 and
 * is compared with each row's position in onUpdateViews to pick the selected or unselected
 * background and text colour. setSelectedIndex changes it and refreshes all rows, and every item
 * reports view type 0, so one ViewItem kind serves all rows.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ccvideo.R;

import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.TopicEntity;

import java.util.List;

public class TopicAdapter2 extends BaseListAdapter<TopicEntity> {

    private int selectedIndex = 0;
    private Context context;

    public TopicAdapter2(Context context, List<TopicEntity> items) {
        super(items);
        this.context = context;
    }

    /**
     * One type for all items, so getItemView always builds the same kind of item.
     */
    @Override
    public Object getItemViewType(TopicEntity item) {
        return 0;
    }

    /**
     * Refreshes every row even when the index is unchanged. An index outside the list leaves no
     * row highlighted, since no position matches it.
     */
    public void setSelectedIndex(int index) {
        if (selectedIndex != index) {
            selectedIndex = index;
        }
        notifyDataSetChanged();
    }


    @Override
    public ViewItem<TopicEntity> getItemView(Object type) {
        return new ViewItem<TopicEntity>() {

            // Assigned in onBindViews from the root view; onUpdateViews depends on that having run
            // first.
            private TextView titleView;

            @Override
            public void onSetViews() {

            }

            @Override
            public void onUpdateViews(TopicEntity item, int position) {
                titleView.setText(item.getTitle());
                // Both branches set background and colour, so a recycled view never keeps another
                // position's highlight.
                if(selectedIndex == position) {
                    titleView.setBackgroundResource(R.drawable.shape_highdefination_selected);
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.color_normal_new));
                } else {
                    titleView.setBackgroundResource(R.drawable.shape_highdefination_unselected);
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.colorBlack6));
                }
            }

            @Override
            public int getLayoutResId() {
                return R.layout.item_highdefiniation_video_item;
            }

            @Override
            public void onBindViews(View root) {
                titleView = ((TextView) root.findViewById(butterknife.R.id.title));
            }
        };
    }
}
