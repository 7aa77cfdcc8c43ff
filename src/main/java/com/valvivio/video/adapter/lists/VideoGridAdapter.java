/*
 * Shows a video grid in which an entry with pinned 1024 becomes a PinnedViewItem sized by the
 * column count and every other entry becomes a VideoThumbItem.
 */
package com.valvivio.video.adapter.lists;

import com.valvivio.video.adapter.item.PinnedViewItem;
import com.valvivio.video.adapter.item.VideoThumbItem;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.video.VideoEntity;

import java.util.List;

public class VideoGridAdapter extends BaseListAdapter {
    /**
     * Each key is a distinct new Object compared by reference, so it must not be replaced once
     * rows have been typed.
     */
    public static Object TYPE_FEATURED = new Object();
    public static Object TYPE_DEFAULT = new Object();
    private int columnCount;

    @Override
    public Object getItemViewType(Object object) {
        return viewTypeOf((VideoEntity) object);
    }

    /**
     * Read only when a featured row is created; until this is called it stays 0.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public VideoGridAdapter(List feedList) {
        super(feedList);
    }

    @Override
    public ViewItem<VideoEntity> getItemView(Object type) {
        if (type == TYPE_FEATURED) {
            return new PinnedViewItem(columnCount);
        } else if (type == TYPE_DEFAULT) {
            return new VideoThumbItem();
        } else {
            return new VideoThumbItem();
        }
    }

    public Object viewTypeOf(VideoEntity video) {
        if (video.getPinned() == 1024) {
            return TYPE_FEATURED;
        }
        return TYPE_DEFAULT;
    }
}
