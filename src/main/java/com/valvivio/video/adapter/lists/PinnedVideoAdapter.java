/*
 * Shows videos with an optional activity header. An entry with pinned 2 becomes an
 * ActivityHeaderItem showing the ActivityEntity set through setActivity, and every other entry
 * becomes a VideoCommonItem.
 */
package com.valvivio.video.adapter.lists;

import android.content.Context;

import com.valvivio.video.adapter.item.ActivityHeaderItem;
import com.valvivio.video.adapter.item.VideoCommonItem;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.ActivityEntity;
import com.valvivio.video.bean.video.VideoEntity;

import java.util.List;

public class PinnedVideoAdapter extends BaseListAdapter {
    private static final Object TYPE_PINNED = 1;
    private static final Object TYPE_LIVING = 2;
    private static final Object TYPE_OTHER = 3;
    private Context mContext;
    private ActivityEntity activity;

    public PinnedVideoAdapter(Context context, List<VideoEntity> feedList) {
        super(feedList);
        mContext = context;
    }

    /**
     * The header captures the activity when it is created, so this must be called before the
     * header row is built.
     */
    public void setActivity(ActivityEntity activity) {
        this.activity = activity;
    }

    @Override
    public Object getItemViewType(Object object) {
        return viewTypeOf((VideoEntity) object);
    }

    @Override
    public ViewItem<VideoEntity> getItemView(Object type) {
        if (type == TYPE_PINNED) {
            return new ActivityHeaderItem(mContext, activity);
        }
        if (type == TYPE_LIVING || type == TYPE_OTHER) {
            return new VideoCommonItem(mContext);
        }
        return new VideoCommonItem(mContext);
    }

    public Object viewTypeOf(VideoEntity video) {
        if (video.getPinned() == 2) {
            return TYPE_PINNED;
        }
        // Pinned is checked first, so a pinned-2 video that is also living still becomes the
        // header. Living or recommended videos get their own type, but getItemView builds the same
        // common row for that type as for the rest.
        if (video.getLiving() == 1 || video.getRecommend() == 1) {
            return TYPE_LIVING;
        }
        return TYPE_OTHER;
    }
}
