/*
 * Drives a RecyclerView of OneToOneEntity rows, showing either a fixed-height spacer or a
 * PrivateChatWaterfallItem2 video item. It keeps a list of the video items currently attached to
 * the window. Attach and detach callbacks go through onItemAttached and onItemDetached, which
 * track the item and call onViewRecycled on attach or releasePlayer on detach. The host's
 * pauseAll, resumeAll and releaseAll act on every tracked item, and releaseAll empties the list.
 */
package com.valvivio.video.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.adapter.item.PrivateChatWaterfallItem2;
import com.valvivio.video.adapter.item.SpaceItem;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SoloVideoAdapter extends BaseRecyclerAdapter {
    /**
     * Attached video items only: added on attach, removed on detach, and cleared by releaseAll.
     */
    private List<PrivateChatWaterfallItem2> items = new ArrayList<>();
    private RecyclerView recyclerView;

    public SoloVideoAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    protected ItemViewDelegate<OneToOneEntity> getAdaperItem(int viewType) {
        // viewType is used as an index into getList(). Type 1 rows become spacers with the
        // action_bar_height2 dimension as height; all others become video items sharing
        // recyclerView.
        if (1 == ((OneToOneEntity) getList().get(viewType)).getType()) {
            return new SpaceItem(mContext.getResources().getDimensionPixelSize(R.dimen.action_bar_height2));
        } else {
            return new PrivateChatWaterfallItem2(mContext, recyclerView);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The cast assumes every holder this adapter produces is a BaseViewHolder.
        onItemAttached((BaseViewHolder<OneToOneEntity>) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onItemDetached((BaseViewHolder<OneToOneEntity>) holder);
    }

    public void onItemAttached(BaseViewHolder<OneToOneEntity> holder) {
        // Base attach handling runs first; only video delegates are then tracked.
        super.onViewAttachedToWindow(holder);
        ItemViewDelegate<?> itemViewDelegate = holder.getDelegate();
        if (itemViewDelegate instanceof PrivateChatWaterfallItem2) {
            PrivateChatWaterfallItem2 item = (PrivateChatWaterfallItem2) itemViewDelegate;
            items.add(item);
            // onViewRecycled is called at the point the item becomes attached.
            item.onViewRecycled();
        }
    }

    public void onItemDetached(BaseViewHolder<OneToOneEntity> holder) {
        super.onViewDetachedFromWindow(holder);
        ItemViewDelegate<?> itemViewDelegate = holder.getDelegate();
        if (itemViewDelegate instanceof PrivateChatWaterfallItem2) {
            PrivateChatWaterfallItem2 item = (PrivateChatWaterfallItem2) itemViewDelegate;
            // Removing before releasing keeps later pauseAll and resumeAll calls from reaching
            // this item.
            items.remove(item);
            item.releasePlayer();
        }
    }

    public void releaseAll() {
        if (items != null) {
            for (PrivateChatWaterfallItem2 item : items
                    ) {
                item.releasePlayer();
            }
            // Cleared after the loop so every tracked player is released first.
            items.clear();
        }
    }

    public void pauseAll() {
        // The log line is written even when no items are tracked.
        LogUtils.log("resumeVideoInFisrtononPauseVideo", "onPauseVideo");
        if (items != null) {
            for (PrivateChatWaterfallItem2 item : items
                    ) {
                item.pausePlayback();
            }
        }
    }

    public void resumeAll() {
        // Each tracked item gets updatePlayback, which pauseAll's counterpart uses to resume.
        LogUtils.log("resumeVideoInFisrtonResumeVideo", "onResumeVideo");
        if (items != null) {
            for (PrivateChatWaterfallItem2 item : items
                    ) {
                item.updatePlayback();
            }
        }
    }
}
