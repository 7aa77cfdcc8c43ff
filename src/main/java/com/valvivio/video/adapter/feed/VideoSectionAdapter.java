/*
 * Feed adapter that picks a row delegate from each entity's pinned value. Values 1 and 2 build
 * section rows holding nested lists, 3 to 6 build single-cell delegates, and any other value
 * builds a section with no list. setSectionLists must be called before rows of type 1 or 2 are
 * created, because those delegates receive the lists when they are constructed.
 */
package com.valvivio.video.adapter.feed;

import android.content.Context;

import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.video.VideoEntity;

import java.util.List;

public class VideoSectionAdapter extends BaseRecyclerAdapter<VideoEntity>{
    private List<VideoEntity> pinnedList;
    private List<VideoEntity> recommendList;

    public VideoSectionAdapter(Context context) {
        super(context);

    }

    /** The videos of the grid section (type 1) and of the latest lives' section (type 2). */
    public void setSectionLists(List<VideoEntity> pinnedList, List<VideoEntity> recommendList) {
        this.pinnedList = pinnedList;
        this.recommendList = recommendList;
    }

    @Override
    public int getItemViewType(int position) {
        // The pinned value is used directly as the view type, and values outside 1 to 6 reach the
        // final fallback.
        return getList().get(position).getPinned();//更改返回的type
    }

    @Override
    protected ItemViewDelegate<VideoEntity> getAdaperItem(int viewType) {
        if(viewType==1){
            // A null pinnedList here makes this section behave like the fallback and hide its row.
            return new VideoTitleSection(mContext,pinnedList,null);

        }
        if(viewType==2){
            return new VideoTitleSection(mContext,null,recommendList);

        }
        if(viewType==6){
            return new EmptyLastLivingItem();
        }
        if(viewType==3){
            return new EasyLiveVideoItem();
        }
        if(viewType==4){
          return  new NewVideoItem();
        }
        if(viewType==5){
            return  new NewVideoItemCopy();
        }
        // With both lists null, VideoTitleSection hides its row view.
        return new VideoTitleSection(mContext,null,null);
    }

}
