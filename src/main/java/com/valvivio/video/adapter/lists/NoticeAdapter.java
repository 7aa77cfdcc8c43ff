/*
 * Shows live notices, picking each row by the entity's pinned value: 110 gives a header, 120 a
 * spacer, and any other value a notice row. Notice rows receive the adapter's listener and display
 * mode when created, so setListener should run before rows are built.
 */
package com.valvivio.video.adapter.lists;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.item.HeaderNoticeItem;
import com.valvivio.video.adapter.item.LiveNoticeItem;
import com.valvivio.video.adapter.item.PinnedViewItem;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.LiveNoticeEntity;

import java.util.List;

public class NoticeAdapter extends BaseListAdapter {
    /**
     * Type keys are compared by reference against the objects viewTypeOf returns.
     */
    private static final Object TYPE_HEADER = 1;
    private static final Object TYPE_TOP = 2;
    private static final Object TYPE_NORMAL = 3;
    private static final Object TYPE_DIVIDER = 4;

    private Context context;
    private int displayMode;
    private LiveNoticeItem.OnNoticeListener listener;

    public NoticeAdapter(Context context, List<LiveNoticeEntity> noticeList, int displayMode) {
        super(noticeList);
        this.context = context;
        this.displayMode = displayMode;
    }

    @Override
    public Object getItemViewType(Object object) {
        return viewTypeOf((LiveNoticeEntity) object);
    }

    @Override
    public ViewItem<LiveNoticeEntity> getItemView(Object type) {
        if (type == TYPE_HEADER) {
            return new HeaderNoticeItem(context);
        } else if (type == TYPE_DIVIDER) {
            // The spacer is as tall as the action_bar_height dimension, in pixels.
            return new PinnedViewItem(context.getResources()
                    .getDimensionPixelSize(R.dimen.action_bar_height));
        }
        // The top type (pinned 1) and the normal type both end here and share the same row view.
        LiveNoticeItem item = new LiveNoticeItem(context);
        item.setListener(listener);
        item.setDisplayMode(displayMode);
        return item;
    }

    public Object viewTypeOf(LiveNoticeEntity entity) {
        if (entity.getPinned() == 1) {
            return TYPE_TOP;
        } else if (entity.getPinned() == 110) {
            return TYPE_HEADER;
        } else if (entity.getPinned() == 120) {
            return TYPE_DIVIDER;
        }

        // Example: pinned 0 and pinned 2 both give the normal type.
        return TYPE_NORMAL;
    }

    public void setListener(LiveNoticeItem.OnNoticeListener listener) {
        this.listener = listener;
    }
}
