/*
 * Shows OneToOneEntity rows in a RecyclerView, using either a fixed-height spacer or a video item
 * for each row, and tracks the video items that are currently attached to the window.
 * RecyclerView's attach and detach callbacks go through onItemAttached and onItemDetached. These
 * add or remove the item from the tracked list and call onViewRecycled on attach or releasePlayer
 * on detach. The host calls pauseAll, resumeAll and releaseAll on this list; releaseAll also
 * empties it.
 */
package com.valvivio.video.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.adapter.item.PrivateChatWaterfallItem;
import com.valvivio.video.adapter.item.SpaceItem;
import com.valvivio.video.bean.solo.OneToOneEntity;

import java.util.ArrayList;
import java.util.List;

public class FootheelsVideoAdapter extends BaseRecyclerAdapter {
    /**
     * Video items attached right now: filled on attach, pruned on detach, and cleared by
     * releaseAll.
     */
    private List<PrivateChatWaterfallItem> items = new ArrayList<>();
    private RecyclerView recyclerView;

    public FootheelsVideoAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    protected ItemViewDelegate<OneToOneEntity> getAdaperItem(int viewType) {
        // The viewType argument is used as an index into getList(). A row whose type is 1 gets a
        // spacer as tall as the action_bar_height2 dimension; every other row gets a video item
        // bound to the shared recyclerView.
        if (1 == ((OneToOneEntity) getList().get(viewType)).getType()) {
            return new SpaceItem(mContext.getResources().getDimensionPixelSize(R.dimen.action_bar_height2));
        } else {
            return new PrivateChatWaterfallItem(mContext, recyclerView);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The cast relies on every holder from this adapter being a BaseViewHolder.
        onItemAttached((BaseViewHolder<OneToOneEntity>) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onItemDetached((BaseViewHolder<OneToOneEntity>) holder);
    }

    public void onItemAttached(BaseViewHolder<OneToOneEntity> holder) {
        // The base class attach handling runs before the item is tracked.
        super.onViewAttachedToWindow(holder);
        ItemViewDelegate<?> itemViewDelegate = holder.getDelegate();
        if (itemViewDelegate instanceof PrivateChatWaterfallItem) {
            PrivateChatWaterfallItem item = (PrivateChatWaterfallItem) itemViewDelegate;
            items.add(item);
            item.onViewRecycled();
        }
    }

    public void onItemDetached(BaseViewHolder<OneToOneEntity> holder) {
        super.onViewDetachedFromWindow(holder);
        ItemViewDelegate<?> itemViewDelegate = holder.getDelegate();
        if (itemViewDelegate instanceof PrivateChatWaterfallItem) {
            PrivateChatWaterfallItem item = (PrivateChatWaterfallItem) itemViewDelegate;
            // The item is removed before its player is released, so pauseAll and resumeAll stop
            // reaching it.
            items.remove(item);
            item.releasePlayer();
        }
    }

    public void releaseAll() {
        if (items != null) {
            for (PrivateChatWaterfallItem item : items
                    ) {
                item.releasePlayer();
            }
            // The list is emptied only after every tracked player has been released.
            items.clear();
        }
    }

    public void pauseAll() {
        if (items != null) {
            for (PrivateChatWaterfallItem item : items
                    ) {
                item.pausePlayback();
            }
        }
    }

    public void resumeAll() {
        if (items != null) {
            for (PrivateChatWaterfallItem item : items
                    ) {
                item.updatePlayback();
            }
        }
    }
}
