/*
 * Builds the header cell of a followed-users list: a tappable header area, a background shown only
 * when the list has entries, and a horizontal row of recommendations. The host creates the item
 * with a context and list and registers its three callbacks through the setters. onBindViews
 * stores the views, and onUpdateViews needs them, so onBindViews must run first. onUpdateViews
 * wires the header click and attaches a new RecommendFootheelsAdapter built from the list and the
 * callbacks held at that moment, so callbacks set later reach the row only on the next update.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.BaseItemAdapter;
import com.valvivio.video.adapter.RecommendFootheelsAdapter;
import com.valvivio.video.adapter.RecommendGridAdapter;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.callback.AttentionCallback;

import java.util.List;

public class AttentionHeaderItem implements BaseItemAdapter.ViewItem {

    private Context context;
    /**
     * Passed as-is to each RecommendFootheelsAdapter; whether it is empty when onUpdateViews runs
     * decides the background visibility.
     */
    private List<AttentionEntity> attentionList;
    private OnHeaderClickListener headerClickListener;
    private AttentionCallback followListener;
    private RecommendGridAdapter.AttentionClickCallback itemClickListener;
    View headerView;
    View headerBgView;
    RecyclerView recommendRecycler;

    public AttentionHeaderItem(Context ctx, List<AttentionEntity> list) {
        this.context = ctx;
        this.attentionList = list;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.header_attention_list_footheels;
    }

    @Override
    public void onBindViews(View rootView) {
        headerView = rootView.findViewById(R.id.header_attention);
        headerBgView = rootView.findViewById(R.id.header_attention_bg);
        recommendRecycler = (RecyclerView) rootView.findViewById(R.id.recommend_recycler_view);

    }

    /**
     * headerClickListener is not null-checked. setOnHeaderClickListener must be called before the
     * header can be tapped.
     */
    private void dispatchClick(View view) {
        headerClickListener.onHeaderClick(view);
    }

    @Override
    public void onUpdateViews(Object item, int position) {

        headerView.setOnClickListener(view -> dispatchClick(view));
        // Null and empty lists are handled alike: the background becomes GONE and takes no layout
        // space, while one or more entries make it VISIBLE.
        if (attentionList == null || attentionList.size() == 0) {//无关注时隐藏bg
            headerBgView.setVisibility(View.GONE);
        } else {
            headerBgView.setVisibility(View.VISIBLE);
        }

        // A new layout manager and adapter replace any earlier ones on every update, so the row
        // always reflects the current list and callbacks.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycler.setHasFixedSize(true);
        recommendRecycler.setLayoutManager(layoutManager);
        // followListener and itemClickListener may still be null here if their setters were not
        // called before this update.
        RecommendFootheelsAdapter adapter = new RecommendFootheelsAdapter(attentionList, followListener, itemClickListener);
        recommendRecycler.setAdapter(adapter);
    }

    @Override
    public void onSetViews() {

    }

    /**
     * This sets the header click listener used by dispatchClick. The follow callback is set by
     * setAttentionCallback.
     */
    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    public void setAttentionCallback(AttentionCallback followListener) {
        this.followListener = followListener;
    }

    public void setAttentionClickCallback(RecommendGridAdapter.AttentionClickCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(View view);
    }

}
