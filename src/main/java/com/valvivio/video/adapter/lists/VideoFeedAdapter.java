/*
 * Builds the rows of a video feed whose entries are VideoEntity objects marked by a pinned code.
 * getVideoViewType maps each code to a row type, and getItemView builds the matching item using
 * the topic list, topic count, span mode and rank flag held by the adapter. Two pieces of state
 * pass between these calls. An ad entry's ad list is stored during type lookup and read when its
 * banner item is built. The live slider and the ad banners that are built are also kept, so
 * releaseItems can free them.
 */
package com.valvivio.video.adapter.lists;

import android.content.Context;

import com.valvivio.video.adapter.item.DiscoverSliderItem;
import com.valvivio.video.adapter.item.HomeClassifyItem;
import com.valvivio.video.adapter.item.LiveOrVideoItem;
import com.valvivio.video.adapter.item.PinnedViewItem;
import com.valvivio.video.adapter.item.RecommendBannerItem;
import com.valvivio.video.adapter.item.TopicCategoryItem;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.AdListEntity;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.sister.SisterViewItem;

import java.util.ArrayList;
import java.util.List;

public class VideoFeedAdapter extends BaseListAdapter<VideoEntity> {

    private Context context;
    private List<AdListEntity> adList;
    private List<VideoEntity> videoList;
    private List<TopicEntity> topicList;
    /**
     * spanMode and showRank are read only when items are built, so setSpanMode and setShowRank
     * must be called before the rows they affect are created. spanMode defaults to 0.
     */
    private int spanMode;
    private boolean showRank;
    private int topicCount;

    private DiscoverSliderItem liveHeaderItem;
    private final List<RecommendBannerItem> adListItems = new ArrayList<>();

    private static final Object TYPE_EMPTY = 22;
    private static final Object TYPE_LIVE_HEADER = 23;
    private static final Object TYPE_RANK_BANNER = 27;
    private static final Object TYPE_TOPIC_LIST = 28;
    private static final Object TYPE_SPECIAL = 29;
    private static final Object TYPE_SISTER = 30;
    private static final Object TYPE_AD_LIST = 31;
    private static final Object TYPE_GRID_MODE = 26;

    public VideoFeedAdapter(Context context, List<VideoEntity> videoList, List<TopicEntity> topicList, int topicCount) {
        super(videoList);
        this.context = context;
        this.videoList = videoList;
        this.topicList = topicList;
        this.topicCount = topicCount;
        this.showRank = false;
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    public void setSpanMode(int spanMode) {
        this.spanMode = spanMode;
    }

    @Override
    public Object getItemViewType(VideoEntity entity) {
        return getVideoViewType(entity);
    }

    @Override
    public int getItemCount() {
        // Counts only the entries in videoList; a null list gives an empty feed.
        if (videoList != null) {
            return videoList.size();
        }
        return 0;
    }

    public Object getVideoViewType(VideoEntity entity) {
        Object viewType = TYPE_EMPTY;
        // Example: pinned 1025 maps to TYPE_RANK_BANNER. Any code not listed here stays
        // TYPE_EMPTY, for which getItemView returns null.
        switch (entity.getPinned()) {
            case 1024:
                viewType = TYPE_GRID_MODE;
                break;
            case 1025:
                viewType = TYPE_RANK_BANNER;
                break;
            case 1026:
                viewType = TYPE_TOPIC_LIST;
                break;
            case 150:
                viewType = TYPE_LIVE_HEADER;
                break;
            case 1028:
                viewType = TYPE_SISTER;
                break;
            case 1040:
                viewType = TYPE_SPECIAL;
                break;
            case 157:
                // Side effect: stores this entry's ad list for the next TYPE_AD_LIST item built.
                // The type lookup must therefore come before getItemView, and with several ad
                // entries the latest lookup wins.
                adList = entity.getAdList();
                viewType = TYPE_AD_LIST;
                break;
        }
        return viewType;
    }

    @Override
    public ViewItem<VideoEntity> getItemView(Object type) {
        // Types are compared by reference against the constants that getVideoViewType returns.
        if (type == TYPE_RANK_BANNER) {
            return new LiveOrVideoItem(context, showRank);
        } else if (type == TYPE_TOPIC_LIST) {
            return new TopicCategoryItem(context, topicList, topicCount);
        } else if (type == TYPE_LIVE_HEADER) {
            // With a nonzero topic count, the previous slider is released before a new one
            // replaces it, so only the latest slider stays referenced. With a count of zero, a
            // PinnedViewItem with span mode 0 is used instead.
            if (topicCount != 0) {
                if (liveHeaderItem != null) {
                    liveHeaderItem.release();
                }
                liveHeaderItem = new DiscoverSliderItem(context, "直播");
                return liveHeaderItem;
            }
            return new PinnedViewItem(0);
        } else if (type == TYPE_GRID_MODE) {
            return new PinnedViewItem(spanMode);
        } else if (type == TYPE_SPECIAL) {
            return new HomeClassifyItem(context);
        } else if (type == TYPE_SISTER) {
            return new SisterViewItem(context);
        } else if (type == TYPE_AD_LIST) {
            // If no ad list has been stored yet, this type falls through to return null. Each
            // banner that is built is kept in adListItems for releaseItems.
            if (adList != null) {
                RecommendBannerItem adListItem = new RecommendBannerItem(context, adList);
                adListItems.add(adListItem);
                return adListItem;
            }
        }
        return null;
    }

    /**
     * Frees the last slider built, earlier ones were already released or replaced, and every ad
     * banner built.
     */
    public void releaseItems() {
        if (liveHeaderItem != null) {
            liveHeaderItem.release();
        }
        for (RecommendBannerItem adListItem : adListItems) {
            adListItem.releaseBanner();
        }
    }
}
