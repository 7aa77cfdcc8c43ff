/*
 * Renders a section row: a title plus a nested RecyclerView fed by a fresh VideoSectionAdapter.
 * The list passed to the constructor decides the shape. A grid list gives a two-column grid of
 * type-3 cells, a linear list gives a horizontal strip of type-4 cells with a "more" link, and
 * neither hides the row. Clicks on nested cells open the video unless the app reports a waiting
 * state.
 */
package com.valvivio.video.adapter.feed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.easylive.EasyLiveLastedActivity;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;

import java.util.List;

public class VideoTitleSection implements ItemViewDelegate {
    private List<VideoEntity> gridList;
    private List<VideoEntity> linearList;
    private Context context;

    @Override
    public void onBindData(BaseViewHolder holder, Object itemEntity,int position) {
        bindItem(holder,(VideoEntity)itemEntity,position);
    }

    public VideoTitleSection(Context context,List<VideoEntity> gridList,List<VideoEntity> linearList) {
        this.context=context;
        this.gridList=gridList;
        this.linearList=linearList;
    }

    /**
     * The section heading comes from the row's own entity, not from the nested lists.
     */
    public void bindItem(BaseViewHolder<VideoEntity> holder, VideoEntity data, int position){
        holder.setText(R.id.tv_title,data.getTitle());
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_data_list);
        // gridList wins when both lists are set. The final else uses the same two-column grid, but
        // that row is hidden further down.
        if(gridList!=null){
          recyclerView.setLayoutManager(new GridLayoutManager(context,2));

        }else if(linearList!=null){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context,2));

        }
        // The nested adapter and its click listener are rebuilt on every bind of this row.
        VideoSectionAdapter adapter = new VideoSectionAdapter(context);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, Object itemEntity, int position) {
                bindItem(holder,(VideoEntity) itemEntity,position);
            }
            public void bindItem(BaseViewHolder holder, VideoEntity entity,int position){
                // While the application is waiting, a toast is shown and nothing opens. Otherwise
                // the video opens only when its vid is non-empty, and its permission is passed
                // along.
                if (YZBApplication.getInstance() != null && YZBApplication.getInstance().isWaiting()) {
                    ToastUtils.show(context, R.string.solo_waiting_cant_watching);
                    return;
                }
                if(!TextUtils.isEmpty(entity.getVid())) {
                    ShareUtils.watchVideo(context, entity.getVid(), entity.getPermission());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        if(gridList!=null){
            holder.setVisibility(R.id.tv_more,View.GONE);
            // Setting pinned to 3 routes each entity to EasyLiveVideoItem through the nested
            // adapter's getItemViewType. This rewrites the shared entities in gridList, and it
            // runs before setList so the types are in place when the list is handed over.
            for (VideoEntity entity : gridList) {
                entity.setPinned(3);
            }
            adapter.setList(gridList);
        }else if(linearList!=null){
            // The "more" link appears only for the linear strip and opens EasyLiveLastedActivity
            // from this section's context.
            holder.setVisibility(R.id.tv_more,View.VISIBLE);
            holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  context.startActivity(new Intent(context, EasyLiveLastedActivity.class));
                }
            });
            // Pinned 4 makes the nested adapter use NewVideoItem for these entities, again
            // changing the shared list entries in place.
            for (VideoEntity entity : linearList) {
                entity.setPinned(4);
            }
            adapter.setList(linearList);

        }else {
            // With no list, the whole row view is hidden, which is how VideoSectionAdapter's
            // fallback view type ends up invisible.
            holder.getItemView().setVisibility(View.GONE);
        }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_title_and_list;
    }


    @Override
    public void onBindView(BaseViewHolder holder) {

    }
}
