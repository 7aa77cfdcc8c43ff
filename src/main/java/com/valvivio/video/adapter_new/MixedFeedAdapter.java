/*
 * Shows a feed that mixes cooperation entries, live videos, playback videos and live notices.
 * getItemViewType maps each object's class to a number from 1 to 4, and getAdaperItem builds the
 * delegate for that number, handing it the shared listener. A VideoEntity whose living value is 1
 * counts as live, and any other value counts as playback.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.adapter_new.item.CooperationDetailItem;
import com.valvivio.video.adapter_new.item.LiveNoticeItem;
import com.valvivio.video.adapter_new.item.LivingVideoItem;
import com.valvivio.video.adapter_new.item.PlaybackVideoItem;
import com.valvivio.video.bean.CooperationEntity;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.video.VideoEntity;

public class MixedFeedAdapter extends BaseRecyclerAdapter<Object> {

    public void setListener(MixedFeedListener listener) {
        this.listener = listener;
    }

    public interface MixedFeedListener {

        void onNoticeClick(LiveNoticeEntity notice);

        void onNoticeAction(LiveNoticeEntity notice);

        void onNoticeShare(LiveNoticeEntity notice);

        void onVideoClick(VideoEntity video);

        void onTextClick(String jumpUrl);

        void onTextAction(String jumpUrl);
    }

    public MixedFeedAdapter(Context context) {
        super(context);
    }

    private MixedFeedListener listener;

    /**
     * Each delegate receives the listener held when it is built, so a later setListener call does
     * not reach delegates that already exist. Type 0, or any other unknown number, gets null.
     */
    @Override
    protected ItemViewDelegate<Object> getAdaperItem(int viewType) {
        if (viewType == 1) {
            return new CooperationDetailItem(mContext, listener);
        } else if (viewType == 2) {
            return new LivingVideoItem(mContext, listener);
        } else if (viewType == 3) {
            return new PlaybackVideoItem(mContext, listener);
        } else if (viewType == 4) {
            return new LiveNoticeItem(mContext, listener);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = getList().get(position);
        if (o instanceof CooperationEntity) {
            return 1;
        }
        if (o instanceof VideoEntity) {
            return ((VideoEntity) o).getLiving() == 1 ? 2 : 3;
        }
        if (o instanceof LiveNoticeEntity) {
            return 4;
        }
        // Objects of any other class get type 0, which has no delegate.
        return 0;
    }
}
