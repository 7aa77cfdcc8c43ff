/*
 * Drives a mixed feed list. getItemViewType sorts each list object by its class and one of its
 * fields into a numeric view code, and getAdaperItem turns each code into the item delegate that
 * draws it. Each delegate that takes them receives the compact flag and the listener held at the
 * moment it is built, so setListener should come before the list is shown. Delegates for codes 1,
 * 6 and 8 are also kept in three lists, so that onResume, onPause, onDestroy and
 * releaseTrendsItems can forward lifecycle calls to them.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.valvivio.video.activity_new.item.UserTrendsAdapterItem;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.adapter_new.item.EmptyStateItem;
import com.valvivio.video.adapter_new.item.LiveNoticeItem2;
import com.valvivio.video.adapter_new.item.PublishTrendAddItem;
import com.valvivio.video.adapter_new.item.ShortVideoItem;
import com.valvivio.video.adapter_new.item.UserCenterLivingItem;
import com.valvivio.video.adapter_new.item.UserGiftItem;
import com.valvivio.video.adapter_new.item.UserImageAddItem;
import com.valvivio.video.adapter_new.item.UserImageItem;
import com.valvivio.video.adapter_new.item.UserVideoItem;
import com.valvivio.video.bean.FindEntity;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.ShortVideoListBean;
import com.valvivio.video.bean.UserGiftRecordEntity;
import com.valvivio.video.bean.solo.PersonalImageEntity;
import com.valvivio.video.bean.video2.UserVideoEntity;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends BaseRecyclerAdapter<Object> {

    /**
     * Set once in the constructor and passed unchanged to each delegate constructor that accepts
     * it.
     */
    private boolean compact;

    /**
     * Holds every UserCenterLivingItem built for code 8. onResume restarts them, onPause stops
     * them, and onDestroy pauses their scrolling. Entries are only ever added, never removed.
     */
    private List<UserCenterLivingItem> liveVideoItems;

    /**
     * Holds every UserTrendsAdapterItem built for code 6, so releaseTrendsItems can release them.
     */
    private List<UserTrendsAdapterItem> trendsItems;

    /**
     * Holds every UserVideoItem built for code 1; their living animation follows onResume and
     * onPause.
     */
    private List<UserVideoItem> videoItems;

    private FeedActionListener listener;

    public FeedAdapter(Context context, boolean compact) {
        super(context);
        this.compact = compact;
        liveVideoItems = new ArrayList<>();
        trendsItems = new ArrayList<>();
        videoItems = new ArrayList<>();
    }

    @Override
    protected ItemViewDelegate<Object> getAdaperItem(int viewType) {
        // The codes come from getItemViewType. Code 3, which it returns for an unrecognized
        // object, has no branch here and falls through to the plain EmptyStateItem at the end.
        if (viewType == 1) {
            UserVideoItem item = new UserVideoItem(mContext, compact, listener);
            videoItems.add(item);
            return item;
        } else if (viewType == 2) {
            return new LiveNoticeItem2(mContext, compact, listener);
        } else if (viewType == 12) {
            // Builds the same delegate as code 2 but with the extra argument 1; it is chosen for
            // notices whose show type is 1.
            return new LiveNoticeItem2(mContext, compact, listener, 1);
        } else if (viewType == 4) {
            return new UserImageItem(mContext, compact, listener);
        } else if (viewType == 5) {
            return new UserImageAddItem(mContext, compact, listener);
        } else if (viewType == 7) {
            return new PublishTrendAddItem(mContext, compact, listener);
        } else if (viewType == 6) {
            UserTrendsAdapterItem item = new UserTrendsAdapterItem(mContext, compact);
            trendsItems.add(item);
            return item;
        } else if (viewType == 8) {
            UserCenterLivingItem item = new UserCenterLivingItem(mContext, compact, listener);
            liveVideoItems.add(item);
            return item;
        } else if (viewType == 9) {
            // The gift and empty-state delegates get neither the compact flag nor the listener.
            return new UserGiftItem(mContext);
        } else if (viewType == 10) {
            return new EmptyStateItem(10);
        } else if (viewType == 11) {
            return new EmptyStateItem(11);
        } else if (viewType == 13) {
            return new EmptyStateItem(13);
        } else if (viewType == 14) {
            return new ShortVideoItem(mContext, compact, listener);
        } else if (viewType == 15) {
            return new EmptyStateItem(15);
        }
        return new EmptyStateItem();
    }

    @Override
    public int getItemViewType(int position) {
        // Tests the object's class first, then one field per class. Example: a UserVideoEntity
        // whose isLiving() is true gives 8, so a UserCenterLivingItem draws it and onResume
        // restarts it. A PersonalImageEntity with show type 1 gives 5, with 3 gives 13, and with
        // any other value gives 4.
        Object object = getList().get(position);
        if (object instanceof FindEntity) {
            // A FindEntity without user info is drawn by EmptyStateItem(11) instead of a trends
            // item.
            if (((FindEntity) object).getUserInfo() == null) {
                return 11;
            }
            return 6;
        } else if (object instanceof UserVideoEntity) {
            if (((UserVideoEntity) object).isLiving()) {
                return 8;
            }
            return 1;
        } else if (object instanceof LiveNoticeEntity) {
            if (((LiveNoticeEntity) object).getShowType() == 1) {
                return 12;
            }
            return 2;
        } else if (object instanceof PersonalImageEntity) {
            PersonalImageEntity entity = (PersonalImageEntity) object;
            if (1 == entity.getShowType()) {
                return 5;
            }
            if (3 == entity.getShowType()) {
                return 13;
            }
            return 4;
        } else if (object instanceof UserGiftRecordEntity) {
            if (3 == ((UserGiftRecordEntity) object).getShowType()) {
                return 10;
            }
            return 9;
        } else if (object instanceof ShortVideoListBean) {
            ShortVideoListBean entity = (ShortVideoListBean) object;
            // A clip with a null id gets empty-state code 15 instead of a ShortVideoItem.
            if (entity.getClipsId() == null) {
                return 15;
            }
            return 14;
        }
        return 3;
    }

    /**
     * Only delegates built after this call see the new listener; delegates already built keep the
     * one they were given.
     */
    public void setListener(FeedActionListener listener) {
        this.listener = listener;
    }

    public void onResume() {
        for (UserCenterLivingItem liveVideoItem : liveVideoItems) {
            liveVideoItem.startAnimation();
            liveVideoItem.resumeScroll();
        }

        for (UserVideoItem item : videoItems) {
            item.startLivingAnim();
        }
    }

    public void onPause() {
        for (UserCenterLivingItem item : liveVideoItems) {
            item.stopLiving();
        }
        for (UserVideoItem item : videoItems) {
            item.stopLivingAnim();
        }
    }

    /**
     * The lists are not cleared, so a second call pauses and releases the same items again.
     */
    public void onDestroy() {
        for (UserCenterLivingItem item : liveVideoItems) {
            item.pauseScroll();
        }
        releaseTrendsItems();
    }

    public void releaseTrendsItems() {
        for (UserTrendsAdapterItem item : trendsItems) {
            item.release();
        }
    }

    /**
     * Callbacks handed to the delegates; which delegate triggers which callback is decided inside
     * those delegates.
     */
    public interface FeedActionListener {

        void onLoadMore();

        void onRefresh();

        //视频更多
        void onVideoMore(UserVideoEntity videoEntity);

        //通知更多
        void onNoticeMore(LiveNoticeEntity noticeEntity);

        void onNoticeAction(LiveNoticeEntity noticeEntity);

        //视频点击
        void onVideoClick(UserVideoEntity entity);

        //通知点击
        void onNoticeClick(LiveNoticeEntity noticeEntity);

        void onVideoAction(UserVideoEntity videoEntity);

        void onImageClick(int position, PersonalImageEntity imageEntity);

        void onClipItemClick(ShortVideoListBean bean, int position);

        void onImageItemClick(PersonalImageEntity entity);

        void onClipClick(ShortVideoListBean clip);
    }
}
