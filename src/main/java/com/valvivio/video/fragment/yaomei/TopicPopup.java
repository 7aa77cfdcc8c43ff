/*
 * Shows a focusable drop-down with a four-column grid of topics, highlights one selected position
 * and reports taps through a NumberCallback. The constructor uses the anchor view itself as the
 * popup content and finds the grid inside it. So that view must contain a RecyclerView with id
 * list. Callers fill it with setTopics, may preset setSelectedIndex, register
 * setOnTopicSelectedListener, then call showAt with the view to drop below. A tapped item becomes
 * the selected one, and the whole grid rebinds to move the highlight.
 */
package com.valvivio.video.fragment.yaomei;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.callback.NumberCallback;

import java.util.List;

public class TopicPopup extends PopupWindow {

    private View anchorView;
    private RecyclerView recyclerView;
    private TopicAdapter adapter;

    public TopicPopup(Context context, View anchor) {
        // The anchor is also the content view. Width matches the parent, height wraps the grid,
        // and the final true makes the popup focusable.
        super(anchor, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        anchorView = anchor;
        initView(context);
    }

    private void initView(Context context) {
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_white_5dp_bg));

        // Looked up inside the content view, not in any activity layout.
        recyclerView = anchorView.findViewById(R.id.list);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new TopicAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A position in the list set by setTopics. A value outside it, such as -1, highlights nothing.
     */
    public void setSelectedIndex(int index){
        if (adapter != null){
            adapter.setSelectedIndex(index);
        }
    }

    /**
     * Replaces the grid's data. The selected index is kept, so it then refers to the same position
     * in the new list.
     */
    public void setTopics(List<TopicEntity> topics) {
        if (adapter != null) {
            adapter.setList(topics);
        }
    }

    /**
     * Ignores a null view. The popup drops below the given view, which need not be the one passed
     * to the constructor.
     */
    public void showAt(View anchorView) {
        if (anchorView != null){
            showAsDropDown(anchorView);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private static class TopicAdapter extends BaseRecyclerAdapter<TopicEntity> {
        private NumberCallback listener;
        /**
         * Starts at 0, so the first topic is highlighted until another index is set.
         */
        private int selectedIndex;

        public TopicAdapter(Context context) {
            super(context);
        }

        public void setListener(NumberCallback listener) {
            this.listener = listener;
        }

        public void setSelectedIndex(int index) {
            this.selectedIndex = index;
            notifyDataSetChanged();
        }

        @Override
        protected ItemViewDelegate<TopicEntity> getAdaperItem(int viewType) {
            return new ItemViewDelegate<TopicEntity>() {

                // Filled by onBindView and read by bindItem for styling and the click handler.
                private TextView titleView;

                @Override
                public void onBindData(BaseViewHolder holder, TopicEntity item, int position) {
                    bindItem(holder,item,position);
                }

                @Override
                public void onBindView(BaseViewHolder holder) {
                    titleView = (TextView) holder.getView(R.id.tv_topic_title);
                }

                @Override
                public int getLayoutRes() {
                    return R.layout.item_sister_topic_list;
                }

                // Sets the title, then colours the title red on the selected background when
                // position matches selectedIndex, and black on the unselected one otherwise.
                // position is final, so each click handler reports its own index.
                public void bindItem(BaseViewHolder<TopicEntity> holder, TopicEntity topicEntity, final int position) {
                    holder.setText(R.id.tv_topic_title, topicEntity.getTitle());
                    if (position == selectedIndex) {
                        titleView.setTextColor(ContextCompat.getColor(mContext, R.color.sister_red));
                        titleView.setBackgroundResource(R.drawable.shape_sister_topic_bg_sel);
                    } else {
                        titleView.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                        titleView.setBackgroundResource(R.drawable.shape_sister_topic_bg_unsel);
                    }

                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no listener registered, a tap neither reports a number nor
                            // moves the highlight.
                            if (listener != null) {
                                listener.onNumber(position);
                                selectedIndex = position;
                                // Rebinds every item so the previous selection loses its
                                // highlight.
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            };
        }
    }

    /**
     * The adapter is created in the constructor, so this always applies, and each call replaces
     * the previous listener.
     */
    public void setOnTopicSelectedListener(NumberCallback listener) {
        if (adapter!= null){
            adapter.setListener(listener);
        }
    }

}
